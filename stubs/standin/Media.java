/*
 * Stand-in for the app's servers: the bytes it serves for pictures, songs and chapters (a 1x1 picture, one second of
 * silence) and the titles of its web pages.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

final class Media {

    /** A 1x1 PNG of one opaque slate-blue pixel, served for every picture URL that is not an upload. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOo6l8BAAM4AbLWM2ZkAAAAAElFTkSuQmCC");

    /** One second of 8 kHz 8-bit mono silence as a WAV file, served for every song and chapter URL. */
    static final byte[] SILENCE = wav(8000);

    private Media() {
    }

    private static byte[] wav(int samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + samples, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4);
        le(out, 1, 2);      // PCM
        le(out, 1, 2);      // mono
        le(out, 8000, 4);   // sample rate
        le(out, 8000, 4);   // byte rate
        le(out, 1, 2);      // block align
        le(out, 8, 2);      // bits per sample
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(0x80);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xFF);
        }
    }

    static String title(String path) {
        if (path.contains("agreement")) {
            return "用户协议";
        } else if (path.contains("privacy")) {
            return "隐私政策";
        } else if (path.contains("feature")) {
            return "功能介绍";
        } else if (path.contains("question")) {
            return "常见问题";
        } else if (path.contains("use")) {
            return "使用帮助";
        } else if (path.contains("skill")) {
            return "技能";
        }
        return "页面";
    }
}
