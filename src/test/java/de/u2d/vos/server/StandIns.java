package de.u2d.vos.server;

import de.u2d.vos.server.business.system.VentariSystem;
import de.u2d.vos.stubs.VentariStub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

/**
 * The Ventari stand-ins that the tests share: one takes passwords as given, one wants their MD5.
 */
public final class StandIns {

    public static final VentariStub VENTARI = start(false);

    public static final VentariStub HASHING_VENTARI = start(true);

    /**
     * An unsaved system at the url, with a token of its own.
     */
    public static VentariSystem system(String url, boolean hashPassword) {
        VentariSystem system = new VentariSystem();
        system.setUrl(url);
        system.setHashPassword(hashPassword);
        system.setToken(UUID.randomUUID().toString());
        return system;
    }

    private static VentariStub start(boolean hashPasswords) {
        try {
            return new VentariStub(0, "stubs/ventari.json", hashPasswords);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
