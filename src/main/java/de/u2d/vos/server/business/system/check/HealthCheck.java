/*
 * Checks that a Ventari system answers and reports itself healthy: execute() runs the base check,
 * builds a client for the system and credentials given at construction, and asks for its status.
 * An exception stores its message in info, and a status other than STATUS_OK stores that status in
 * info; only STATUS_OK sets passed.
 */
package de.u2d.vos.server.business.system.check;

import de.u2d.vos.server.business.system.VentariSystem;
import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.ventari.api.VentariClient;
import de.u2d.vos.server.ventari.api.VentariStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HealthCheck extends SystemCheck {
    private static final Logger LOG = LoggerFactory.getLogger(HealthCheck.class);

    private VentariSystem system;
    private BasicAuth auth;

    public HealthCheck(VentariSystem system, BasicAuth auth) {
        this.system = system;
        this.auth = auth;
    }

    @Override
    public void execute() {
        super.execute();
        VentariClient vc = new VentariClient.Builder().forSystem(system).withAuth(auth).build();
        VentariStatus status = null;
        try {
            status = vc.checkVentari();
        } catch (Exception e) {
            info = e.getMessage();
            LOG.info("error occured: {}", e);
            // Returning here keeps the null status from reaching the equals call below.
            return;
        }
        if (status.equals(VentariStatus.STATUS_OK)) {
            passed = true;
        } else {
            info = "check returned '" + status.toString() + "'";
        }
    }
}
