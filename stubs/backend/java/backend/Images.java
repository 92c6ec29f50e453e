package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Placeholder pictures for the image URLs the replies name (/img/...): a small PNG of one solid
 * colour, the colour taken from the path so different pictures look different; the QR pictures
 * (see qrText) are real QR codes, black on white.
 */
public final class Images {

    private Images() {
    }

    /** Absolute URL of a placeholder picture, for use in replies. */
    public static String url(String name) {
        String base = Backend.baseUrl();
        if (base == null) {
            base = "http://127.0.0.1/";
        }
        return base + "img/" + name;
    }

    public static byte[] png(String path) {
        String text = qrText(path);
        if (text != null) {
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200); // quiet zone included
                return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        }
        int h = path.hashCode();
        int r = 64 + ((h >> 16) & 0x7f);
        int g = 64 + ((h >> 8) & 0x7f);
        int b = 64 + (h & 0x7f);
        return solidPng(48, 48, r, g, b);
    }

    private static final Pattern QR_PATH =
            Pattern.compile("/img/(qrcode/qrcode_repair_|qrcode/qrcode_|invite/invite_|visitor/visitor_)([^/]+)\\.png");

    /**
     * What a QR picture stands for, or null if the path is not one: a member's (qrcode/qrcode_<member_id>),
     * a repair's (qrcode/qrcode_repair_<id>) and a visitor pass's (visitor/visitor_<pass code, or id
     * of a pass without one>) the text the app's scanner (MipcaActivityCapture) takes for that kind,
     * with the code qrc/auto_qrc looks up; a family invitation (invite/invite_<code>) its share url;
     * the download page's (share/share_download) its url; the older sign-up's
     * (qrcode/qrcode_<invite_code>, legacy code_login.php) the code itself.
     */
    static String qrText(String path) {
        if (path.equals("/img/share/share_download.png")) {
            return backend.controllers.ShareController.downloadUrl();
        }
        Matcher m = QR_PATH.matcher(path);
        if (!m.matches()) {
            return null;
        }
        String code = m.group(2), scan = "https://app.example/qr?qr_type=";
        switch (m.group(1)) {
            case "qrcode/qrcode_repair_":
                return scan + "R&qr_code=" + code;
            case "invite/invite_":
                return backend.controllers.ShareController.inviteUrl(code);
            case "visitor/visitor_":
                return scan + "V&qr_code=" + String.format("%6s", code).replace(' ', '0');
            default:
                synchronized (Backend.store()) {
                    return Backend.store().find("invite_codes", "invite_code", code) != null ? code
                            : scan + "U&qr_code=" + code;
                }
        }
    }

    public static byte[] solidPng(int w, int hgt, int r, int g, int b) {
        return png(w, hgt, (x, y) -> r << 16 | g << 8 | b);
    }

    /** A w x hgt PNG whose pixel (x, y) has the colour 0xRRGGBB given by rgb. */
    public static byte[] png(int w, int hgt, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < hgt; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb.applyAsInt(x, y);
                    raw.write(c >> 16);
                    raw.write(c >> 8);
                    raw.write(c);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                int n = d.deflate(buf);
                z.write(buf, 0, n);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, hgt);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
