package de.u2d.vos.server.infrastructure;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public final class Encrypter {

    private Encrypter() {
    }

    /**
     * The MD5 of the text as lower-case hex.
     */
    public static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
