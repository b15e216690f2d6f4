package com.quaravo.common.business.cache;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * utilidades para la construccion de claves de cache
 * 
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /**
     * obtiene el MD5 del texto (UTF-8) en hexadecimal y minusculas
     * 
     * @param text
     *            el texto
     * @return el MD5 en hexadecimal
     */
    public static String md5Hex(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
