/*
 * Draws QR codes and Code 128 barcodes into ARGB bitmaps using the ZXing writers. The QR path can
 * place a scaled logo over the centre of the code. Its resource-id overload decodes the logo,
 * sizes it to one fifth of the code and then calls the main method. Both paths return null on
 * blank input or a caught encoding error.
 */
package ctrip.android.pay.qrcode.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import ctrip.android.pay.qrcode.model.viewmodel.QrCodeLogo
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.foundation.FoundationContextHolder

object QRCodeImageUtil {

    /**
     * These are ARGB ints: -0x1 is 0xFFFFFFFF, opaque white, and -0x1000000 is 0xFF000000, opaque
     * black.
     */
    const val WHITE = -0x1
    const val BLACK = -0x1000000

    /**
     * Generates Java overloads, so Java callers can leave out the logo.
     */
    @JvmOverloads
    fun createQRCodeImage(content: String, width: Int, height: Int, logo: QrCodeLogo? = null): Bitmap? {
        try {
            // Blank content returns null before the encoder runs.
            if (content.isBlank()) {
                return null
            }
            //配置参数
            val hints: MutableMap<EncodeHintType, Any> = mutableMapOf()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // 设置二维码边的空度，非负数
            hints[EncodeHintType.MARGIN] = 0
            // Level H can recover the most damaged modules, so the code stays readable when the
            // logo hides its centre.
            if (logo != null) {
                // 设置容错级别，H为高
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            }
            // 图像数据转换，使用了矩阵转换
            val bitMatrix = QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints)
            // Holds one ARGB int per pixel in row-major order, at index y * width + x.
            val pixels = IntArray(width * height)
            // The bitmap is null when there is no logo or when the logo's image is null. In that
            // case only matrix colours are drawn.
            val bitmap = if (logo != null && logo.logo != null) {
                Bitmap.createScaledBitmap(logo.logo, logo.width, logo.height, true)
            } else {
                null
            }
            for (y in 0 until height) { // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
                for (x in 0 until width) {
                    // The bounds are strict. With width 500 and a logo width of 100, only x from
                    // 201 to 299 counts as logo area, so the edge columns x = 200 and x = 300 show
                    // QR modules.
                    val isLogoPos = x > (width / 2 - (logo?.width ?: 0) / 2)
                            && x < (width / 2 + (logo?.width ?: 0) / 2)
                            && y > (height / 2 - (logo?.height ?: 0) / 2)
                            && y < (height / 2 + (logo?.height ?: 0) / 2)
                    val color: Int = BLACK
                    val pixel = if (bitmap != null && isLogoPos) {
                        // Maps canvas coordinates to logo coordinates. For example, x = 201
                        // becomes 201 - 250 + 50 = 1.
                        bitmap.getPixel(x - width / 2 +
                                (logo?.width ?: 0) / 2, y - height / 2 + (logo?.height ?: 0) / 2)
                    } else {
                        0 //非黑色即白色  判断该点是否为黑点，是黑点就是用自定义颜色，否则就是用白色
                    }
                    // A logo pixel equal to 0, which is fully transparent, falls back to the
                    // matrix colour. Transparent parts of the logo therefore show the code beneath
                    // them.
                    if (pixel != 0) {
                        pixels[y * width + x] = pixel
                    } else {
                        //是否为黑色区
                        if (bitMatrix[x, y]) {
                            pixels[y * width + x] = color
                        } else {
                            pixels[y * width + x] = WHITE
                        }
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            val bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap2.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap2
        } catch (e: WriterException) {
            // Only WriterException is caught here; any other exception reaches the caller.
            e.printStackTrace()
            CtripActionLogUtil.logTrace("o_pay_create_qrcode_img_error","content:$content" + "error:${e.message}")

        }
        return null
    }



    /**
     * Sizes the logo to a fifth of the code. A 500 x 500 code gets a 100 x 100 logo.
     */
    fun createQRCodeImage(content: String, width: Int, height: Int, logoResId: Int): Bitmap? {
        val context: Context = FoundationContextHolder.context
        val bitmap = BitmapFactory.decodeResource(context.resources, logoResId)
        val logo = QrCodeLogo(bitmap)
        logo.height = height / 5
        logo.width = width / 5
        return createQRCodeImage(content, width, height, logo)
    }

    /**
     * 生成条形码
     *
     * @param content 文本信息
     * @param codeWidth 条形码图片宽度
     * @param codeHeight 条形码图片高度
     * @return 条形码Bitmap对象
     */
    fun createBarCode128Image(content: String, codeWidth: Int, codeHeight: Int): Bitmap? {
        // 配置参数
        val hints: MutableMap<EncodeHintType, Any> = mutableMapOf()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        // 设置边的空度，非负数
        hints[EncodeHintType.MARGIN] = 0
        // Only the CODE_128 format is requested from the general-purpose writer.
        val writer = MultiFormatWriter()
        val matrix: BitMatrix
        try {
            matrix = writer.encode(content, BarcodeFormat.CODE_128, codeWidth, codeHeight, hints)
        } catch (e: WriterException) {
            e.printStackTrace()
            CtripActionLogUtil.logTrace("o_pay_create_barqrcode_img_error","content:$content" + "error:${e.message}")
            return null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return null
        }
        // The bitmap takes the matrix's own size, not codeWidth and codeHeight, so it matches
        // whatever size the writer produced.
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                // The matrix is indexed as [column, row], so j comes before i.
                pixels[i * width + j] = if (matrix[j, i]) BLACK else WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
