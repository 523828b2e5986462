/*
 * Bundles several unrelated helpers: a day-and-megabytes chart entry, a routine that draws a text
 * layout result onto a canvas, an uppercase hex encoder, and a resumable download that ends by
 * decoding the saved file as a bitmap. The context constructor checks storage permission, network
 * policy and battery in that order, and stops early if any check fails. Only when all pass does it
 * read the campaign fields from the user JSON and give them to a LoadBitmapTask along with this
 * instance. downloadBitmap resumes a partial file with a Range request, reports failures through
 * CampaignUtils, and returns null on every path except a completed or already-complete file. The
 * class also implements two factory-style interfaces by delegating to other code.
 */
package androidx.compose.ui.text

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import callback.BitmapCallback
import com.google.android.gms.internal.measurement.wa_2
import com.google.android.gms.measurement.internal.c0_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.ralravel.services.PreDownload
import com.google.firebase.components.ComponentContainer as InstanceContainer
import com.google.firebase.components.ComponentFactory as InstanceFactory
import geometry.Offset
import app.intents.CampaignParser
import app.permission.PermissionUtils
import app.prefs.AppPrefs
import app.task.LoadBitmapTask
import unit.PackedSize
import app.util.CampaignUtils
import app.util.DebugLogger
import app.util.DeviceInfo
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class r : s1_2, InstanceFactory {

    /** As a usage chart's entry: the day and its use in MB. */
    var text: String? = null
    /**
     * Megabytes used on that day. toString truncates it toward zero, so 12.9 prints as 12.
     */
    var size = 0f

    constructor(text: String?, size: Float) {
        this.text = text
        this.size = size
    }

    /**
     * Formats the entry as "day: N MB". An instance built with the no-argument constructor prints
     * "null: 0 MB".
     */
    override fun toString() = "$text: ${size.toLong()} MB"

    constructor() {

    }
    companion object {
        /**
         * Built with the no-argument constructor, so text is null and size is 0; defaultInstance
         * below is a separate object in the same state.
         */
        val instance = r()

        fun drawTextLayout(
            canvas: androidx.compose.ui.graphics.o_2,
            textLayoutResult: q
        ) {
            // The layout needs a clip when its packed width or height is smaller than the matching
            // b.d or b.e values, or when b.c is set.
            var hasClip = PackedSize.width(textLayoutResult.c).toFloat() < textLayoutResult.b.d ||
                textLayoutResult.b.c ||
                PackedSize.height(textLayoutResult.c).toFloat() < textLayoutResult.b.e

            // A clip is only applied when this style check passes. Otherwise hasClip is forced to
            // false so the finally block does not call o() for an i() that never ran.
            if (androidx.compose.ui.text.style.j_2.a(textLayoutResult.a.f, 1)) {
                if (hasClip) {
                    val layerRect = androidx.activity.k_2.rectAt(
                        Offset.Zero,
                        c0_2.b(
                            PackedSize.width(textLayoutResult.c).toFloat(),
                            PackedSize.height(textLayoutResult.c).toFloat()
                        )
                    )
                    // This i() call is matched by the o() in the finally block. The pair stays
                    // balanced even on the early return at 162 and when drawing throws.
                    canvas.i()
                    canvas.n(layerRect, 1)
                }
            } else {
                hasClip = false
            }

            try {
                // When a() returns non-null, drawing is handed to b.b with the style's n and m
                // values, and the paragraph loop below is skipped.
                val canvas2 = textLayoutResult.a.b.a()
                if (canvas2 != null) {
                    textLayoutResult.b.b(
                        canvas,
                        canvas2,
                        textLayoutResult.a.b.a.n,
                        textLayoutResult.a.b.a.m
                    )
                    return
                }

                val color = textLayoutResult.a.b.a.b()
                val style = textLayoutResult.a.b.a
                // This i() is paired with the o() after the loop, so the per-paragraph b(0,
                // height) calls stay inside this pair.
                canvas.i()
                // draw each paragraph, moving down by its height after each one
                val paragraphs = textLayoutResult.b.h
                for (index in 0 until paragraphs.size) {
                    val paragraph = paragraphs[index]
                    paragraph.a.r(canvas, color, style.n, style.m)
                    canvas.b(0.0f, paragraph.a.height)
                }
                canvas.o()
            } finally {
                if (hasClip) {
                    canvas.o()
                }
            }
        }
        /**
         * Maps a nibble value 0..15 to its uppercase hex character; toHexString indexes it with
         * each byte's high and low four bits.
         */
        val HEX_UPPER_DIGITS =
            charArrayOf(
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'A',
                'B',
                'C',
                'D',
                'E',
                'F'
            )
        val HEX_LOWER_DIGITS =
            charArrayOf(
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f'
            )
        val defaultInstance = r()
        /**
         * Writes two uppercase hex characters per byte, high nibble first. If isSkipLastField is
         * true and the final byte is zero, that byte is dropped. For example, [0x1A, 0x00] gives
         * "1A" with true and "1A00" with false.
         */
        fun toHexString(v: ByteArray, isSkipLastField: Boolean): kotlin.String {
            // Two characters per byte, so the builder never needs to grow.
            val result = StringBuilder(v.size * 2);
            for (i in v.indices) {
                if (isSkipLastField && i == v.size - 1
                    && v[i] == 0.toByte()
                ) {
                    break
                }
                // Masking with 0xf0 and 0x0f before shifting avoids sign extension. For example,
                // byte -1 becomes 0xFF and yields "FF", not a negative index.
                result.append(HEX_UPPER_DIGITS[(v[i].toInt() and 0xf0) ushr 4]).append(
                    HEX_UPPER_DIGITS[v[i].toInt() and 0x0f]
                )
            }
            return String(result)
        }
        /**
         * Returns the decoded bitmap only after a complete download, or when the server answers
         * 416. Every other outcome returns null, and most failures also write report code "91" or
         * "11".
         */
        fun downloadBitmap(
            owner: r,
            context: Context?, fileUrl: String?, filePath: String?,
            trackId: String?, prmTime: Long, cl: String?, devId: String?, user: String?
        ): Bitmap? {

            if (context == null) {
                androidx.compose.animation.core.a_2.log("null context");
                return null
            }

            var outputStream: RandomAccessFile? = null
            var inputStream: InputStream? = null
            try {

                val url = URL(fileUrl)
                val connection = url.openConnection()
                // prmTime is a fallback total size. It is kept only when the server reports no
                // positive length, as decided at 350.
                var totalSize = prmTime
                val f = File(filePath)
                var downloadedSize: Long = 0

                if (f.exists()) {
                    // Resuming asks for the bytes after those already on disk. If the file is 500
                    // bytes long, the request is "bytes=500-".
                    connection.setRequestProperty("Range", "bytes=" + f.length() + "-")
                    androidx.compose.animation.core.a_2.log("File already exist :$downloadedSize")
                    androidx.compose.animation.core.a_2.log("Name of the file:" + f.name)
                }
                try {

                    // A failure while reading any of these prefs skips the remaining headers but
                    // does not stop the download.
                    connection.setRequestProperty("zid", AppPrefs.getInstance(context).zid);
                    connection.setRequestProperty("dt", "1");
                    connection.setRequestProperty("sdk", AppPrefs.getInstance(context).sdkVersion);
                    connection.setRequestProperty("config", AppPrefs.getInstance(context).configVersion);
                    connection.setRequestProperty("dimen", AppPrefs.getInstance(context).deviceRes);
                } catch (e: Exception) {
                    e.printStackTrace();
                }

                //connect
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(40000);
                connection.setDoInput(true);
                connection.connect();
                // contentLength is -1 when the server does not send it, and the Content-Length
                // header below may replace it.
                var fileLength = connection.contentLength.toLong()

                // a failure while reading the response headers is only logged; the download goes on
                try {
                    // 416 means the requested range starts at or past the end, which is taken to
                    // mean the file on disk is already complete.
                    if ((connection as HttpURLConnection).responseCode == 416) {
                        println("File already completed :" + connection.getResponseCode())
                        return DeviceInfo.loadBitmap(filePath)

                    } else if (connection.getResponseCode() == 404) {
                        DebugLogger.log(context, "File not found :" + url);
                        println("File not found :" + connection.getResponseCode())
                        // A missing file is reported and its campaign is cleared before the
                        // connection is dropped.
                        CampaignUtils.writeReportLog(context, trackId, "11", false, 0);
                        try {
                            CampaignUtils.clearCampaign(context, trackId);
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        (connection as HttpURLConnection).disconnect()
                        return null

                    } else if (connection.getResponseCode() / 100 != 2) {
                        println("Problem in connection :" + connection.getResponseCode())
                        DebugLogger.log(context, "Problem in connection :" + url);
                        (connection as HttpURLConnection).disconnect()
                        return null;
                    }

                    val contentLength =
                        connection.getHeaderField("Content-Length")
                    if (!TextUtils.isEmpty(contentLength)) {
                        println("File Size :$contentLength")
                        try {
                            fileLength = java.lang.Long.valueOf(contentLength)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }

                    val acceptRanges =
                        connection.getHeaderField("Accept-Ranges")
                    if (!TextUtils.isEmpty(acceptRanges) && acceptRanges.equals(
                            "bytes",
                            ignoreCase = true
                        )
                    ) {
                        println("Range Accept By Server")
                    } else {
                        println("Range Not Accept By Server")
                    }

                    val connectionField = connection.getHeaderField("content-range")
                    println("Connection field :$connectionField")
                    if (connectionField != null) {

                        // substring(6) drops the leading "bytes " unit, and the number before the
                        // first dash is the resume offset. For example, "bytes 500-999/1000" gives
                        // downloadedSize 500.
                        val connectionRanges =
                            connectionField.substring(6).split("-".toRegex()).toTypedArray()
                        try {
                            downloadedSize = java.lang.Long.valueOf(connectionRanges[0])
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            downloadedSize = 0
                        }

                        println("Seek to :$downloadedSize")
                    } else {
                        // Without a Content-Range the server is sending the whole body, so any
                        // partial file is deleted and writing starts at 0.
                        downloadedSize = 0
                        if (f.exists()) {
                            f.delete()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The total becomes what the server is sending plus what is already on disk. For
                // example, 500 remaining bytes with 500 already saved gives 1000. If the length is
                // unknown (-1) and prmTime is positive, prmTime stays as the total.
                if (fileLength > 0 || totalSize <= 0) {
                    totalSize = fileLength + downloadedSize
                }
                // Bails out before opening the output when no usable size is known, which also
                // keeps the division at 371 away from zero.
                if (totalSize <= 0 || TextUtils.isEmpty(filePath)) {
                    DebugLogger.log(context, "File size having issue  :" + totalSize);
                    CampaignUtils.writeReportLog(context, trackId, "91", false, 0);
                    return null
                }
                var progress = 0
                inputStream = BufferedInputStream(connection.getInputStream())

                outputStream = RandomAccessFile(filePath, "rw")
                // Writes go after the bytes already on disk, so a resumed download appends instead
                // of overwriting.
                outputStream.seek(downloadedSize)
                val buffer = ByteArray(1024)
                var bufferLength = 0

                while ((inputStream.read(buffer)
                        .also { bufferLength = it }) != -1
                ) {
                    downloadedSize += bufferLength.toLong()
                    outputStream.write(buffer, 0, bufferLength)
                    // Progress is a whole percentage of the total. With a total of 1000, reaching
                    // 1000 downloaded bytes gives 100.
                    progress = (downloadedSize * 100 / totalSize).toInt()
                }
                try {
                    outputStream.close()
                    inputStream.close()
                    // Setting both streams to null after closing stops the finally block from
                    // closing them a second time.
                    inputStream = null
                    outputStream = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (progress >= 100) {
                    // Reaching 100% is not enough on its own: the file on disk must also be at
                    // least totalSize bytes before the campaign is saved and the bitmap decoded.
                    if (f.exists() && f.length() >= totalSize) {

                        CampaignUtils.saveCampaignDetails(
                            context, cl, devId, filePath, user
                        );
                        DebugLogger.log(context, "Download complete:");

                        return DeviceInfo.loadBitmap(filePath)
                    } else {
                        DebugLogger.log(context, "File not downloaded properly :" + url);
                        CampaignUtils.writeReportLog(context, trackId, "91", false, 0);

                    }

                } else {
                    DebugLogger.log(context, "File not downloaded completly :" + url);
                }


                return null;
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLogger.log(context, "Error while downloading a file  :" + e.message);
                CampaignUtils.writeReportLog(context, trackId, "91", false, 0);
            } finally {
                try {
                    // Closes whichever streams are still open when the method leaves early or
                    // throws.
                    outputStream?.close()
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return null

        }
    }

    /**
     * Builds an instance that either calls scb with a null bitmap, returns silently, or passes the
     * parsed campaign fields to LoadBitmapTask.
     */
    constructor(
        context: Context,
        scb: BitmapCallback,
        cl: String?,
        devId: String?,
        user: String?
    ) {

        val appPrefs = AppPrefs.getInstance(context);
        var campFile: String? = "";
        // Without storage permission, the callback gets null with an empty string and report "13"
        // is written under devId.
        if (!PermissionUtils.hasStoragePermission(context)) {
            scb.onBitmapLoaded(null, "");
            CampaignUtils.writeReportLog(context, devId, "13", false, 0);
            return;
        }
        try {
            // When the user JSON is valid and the network policy for its campaign id fails,
            // construction ends without calling scb. An exception during this check is only
            // logged, and the checks go on.
            if (!TextUtils.isEmpty(user) && DeviceInfo.isValidJson(user) && !DeviceInfo.checkNetworkPolicy(
                    appPrefs,
                    context,
                    CampaignParser.getCampaignId(JSONObject(user))
                )
            ) {
                return

            }

        } catch (e: Exception) {
            e.printStackTrace();
        }

        val prefs = appPrefs.prefs
        // The battery check runs when the "batterycheck" pref is true, or when prefs are missing.
        if (prefs?.getBoolean("batterycheck", true) ?: true) {
            var batteryCheck = true;
            try {
                if (!TextUtils.isEmpty(user) && DeviceInfo.isValidJson(user)) {
                    val obj = JSONObject(user);
                    // Defaults used when the JSON lacks "b" or "n" or they cannot be read: b is 5
                    // and n is empty.
                    var b = 5;
                    var n = "";
                    if (obj.has("b")) {
                        try {
                            b = obj.getInt("b");
                        } catch (e: Exception) {

                        }
                    }
                    if (obj.has("n")) {
                        try {
                            n = obj.getString("n");
                        } catch (e: Exception) {

                        }
                    }
                    batteryCheck = DeviceInfo.canSendReport(
                        context,
                        CampaignParser.getCampaignId(obj),
                        b.toString(),
                        n
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }


            // A failed check, or one that could not be made to run, ends construction after
            // calling scb with null.
            if (!batteryCheck) {
                scb.onBitmapLoaded(null, "")
                return
            }
        }
        var prmtime = 0L
        var campaignCl: String? = ""
        var keyExist = false
        // If parsing fails partway, the fields already read keep their values, and keyExist is
        // forced to false.
        try {
            if (!TextUtils.isEmpty(user)) {
                val obj = JSONObject(user)
                prmtime = CampaignParser.getPrmTime(obj, context)
                campaignCl = CampaignParser.getCl(obj)
                campFile = CampaignParser.getCampFile(obj)
                keyExist = PreDownload.hasValidKeyword(obj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            keyExist = false
        }

        try {
            // The task receives this instance along with every value gathered above; a failure
            // while constructing it is only logged.
            LoadBitmapTask(this, cl, scb, context, keyExist, prmtime, devId, campaignCl, campFile, user);
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }

    }

    override fun zza(): Any? {
        return wa_2.b.zza().zzb().toInt()
    }

    /**
     * Creates the component by delegating to the registrar's lambda, passing the container through
     * unchanged.
     */
    override fun create(
        container: InstanceContainer
    ): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }
}
