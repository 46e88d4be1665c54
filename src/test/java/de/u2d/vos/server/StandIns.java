package de.u2d.vos.server;

import de.u2d.vos.stubs.VentariStub;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The Ventari stand-ins that the tests share: one takes passwords as given, one wants their MD5.
 */
public final class StandIns {

    public static final VentariStub VENTARI = start(false);

    public static final VentariStub HASHING_VENTARI = start(true);

    private static VentariStub start(boolean hashPasswords) {
        try {
            return new VentariStub(0, "stubs/ventari.json", hashPasswords);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
