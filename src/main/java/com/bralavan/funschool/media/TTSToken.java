/*
 * Holds a token value and its expiry in epoch seconds; expired only once the current second is
 * past expiredAt.
 */
package com.bralavan.funschool.media;

import java.time.Instant;

public class TTSToken {
    String value;
    long expiredAt;

    public TTSToken(String value, long expiredAt) {
        this.value = value;
        this.expiredAt = expiredAt;
    }

    public boolean isExpired() {
        return expiredAt < Instant.now().getEpochSecond();
    }

}
