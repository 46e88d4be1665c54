package de.u2d.vos.server.business.system.check;

/**
 * A check of a system; execute() runs it, isPassed() and getInfo() tell its result.
 */
public abstract class SystemCheck {

    protected boolean passed;

    protected String info;

    public void execute() {
        passed = false;
        info = null;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getInfo() {
        return info;
    }
}
