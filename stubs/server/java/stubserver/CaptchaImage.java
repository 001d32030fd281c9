// Part of the backend stand-in: draws the 12306 stand-in's captcha, a code of digits, as a small grey PNG
// (each digit of seven bars, dark on light), written with the JDK's ImageIO.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class CaptchaImage {
    /** The bars of each digit: top, upper right, lower right, bottom, lower left, upper left, middle. */
    private static final String[] BARS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};
    private static final int DIGIT_WIDTH = 12;
    private static final int DIGIT_HEIGHT = 24;
    private static final int BAR = 3;
    private static final int GAP = 6;
    private static final int MARGIN = 4;

    private CaptchaImage() {
    }

    static byte[] png(String code) {
        int width = MARGIN * 2 + code.length() * (DIGIT_WIDTH + GAP) - GAP;
        int height = MARGIN * 2 + DIGIT_HEIGHT;
        byte[] pixels = new byte[width * height];
        Arrays.fill(pixels, (byte) 0xE8);
        for (int i = 0; i < code.length(); i++) {
            String bars = BARS[code.charAt(i) - '0'];
            int x = MARGIN + i * (DIGIT_WIDTH + GAP);
            int half = DIGIT_HEIGHT / 2;
            int[][] rects = {
                    {x, MARGIN, DIGIT_WIDTH, BAR},
                    {x + DIGIT_WIDTH - BAR, MARGIN, BAR, half},
                    {x + DIGIT_WIDTH - BAR, MARGIN + half, BAR, half},
                    {x, MARGIN + DIGIT_HEIGHT - BAR, DIGIT_WIDTH, BAR},
                    {x, MARGIN + half, BAR, half},
                    {x, MARGIN, BAR, half},
                    {x, MARGIN + half - BAR / 2, DIGIT_WIDTH, BAR}};
            for (int bar = 0; bar < 7; bar++) {
                if (bars.charAt(bar) == '1') {
                    int[] r = rects[bar];
                    for (int y = r[1]; y < r[1] + r[3]; y++) {
                        Arrays.fill(pixels, y * width + r[0], y * width + r[0] + r[2], (byte) 0x30);
                    }
                }
            }
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, width, height, pixels);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
