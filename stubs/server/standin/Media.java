// Part of the stand-in for the app's backend and TTS service (see StandInServer): the files it
// serves. Pictures are plain placeholders, one solid colour each; speech is made by Debian's
// espeak-ng (Mandarin voice).
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

/**
 * Makes media under a temporary folder. speech runs espeak-ng once per text and names the WAV file
 * by the text's SHA-256 hex, so a repeated text reuses the file already made. millis estimates
 * playing time from file size, taking off a 44-byte header and dividing by 44,100 bytes a second.
 * png draws a 96×96 square whose hue comes from the name's hash.
 */
class Media {
    private static final int WAV_HEADER = 44;
    private static final int WAV_BYTES_PER_SECOND = 22050 * 2;

    private final String base;
    private final Path dir;

    Media(String base, Path dir) {
        this.base = base;
        this.dir = dir;
    }

    String image(String name) {
        return base + "/files/img/" + name + ".png";
    }

    /**
     * The URL of the text spoken, made once per text.
     */
    String speech(String text) {
        String name = sha256(text) + ".wav";
        Path file = dir.resolve(name);
        if (!Files.exists(file)) {
            try {
                Process espeak = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", file.toString(), text)
                        .redirectErrorStream(true).start();
                espeak.getInputStream().readAllBytes();
                if (espeak.waitFor() != 0) throw new IOException("espeak-ng failed");
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("no speech for " + text, e);
            }
        }
        return base + "/files/audio/" + name;
    }

    /**
     * How long the audio at this URL plays; 0 for anything else.
     */
    long millis(String url) {
        String prefix = base + "/files/audio/";
        if (!url.startsWith(prefix)) return 0;
        try {
            return (Files.size(dir.resolve(url.substring(prefix.length()))) - WAV_HEADER) * 1000 / WAV_BYTES_PER_SECOND;
        } catch (IOException e) {
            return 0;
        }
    }

    byte[] audio(String name) throws IOException {
        return Files.readAllBytes(dir.resolve(name));
    }

    byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.95f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
