/*
 * Builds a crash report on the device, app version, text-to-speech setup and stack trace, encrypts
 * it with a derived key, and posts it over HTTP from a background thread. buildReport runs on the
 * caller's thread and returns the request body: an unencrypted prefix with the encoded report key
 * and version code, followed by the encoded ciphertext of the detailed text. postReport sends that
 * body and only prints failures. sendCrashReport returns at once, while sendCrashReportWithExtra
 * waits for the upload thread. Both do nothing for a null context.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import app.settings.AppState;
import app.strings.StringDecryptor;
import com.zj.lib.tts.TtsUtils;
import crypto.KeyDeriver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class CrashReporter {
    /**
     * Decoded once at class load and URL-encoded into every report body.
     */
    private static final String reportKey = StringDecryptor.decode("", "");

    @SuppressLint("NewApi")
    private static String buildReport(final Context context, final Throwable ex,
                                      boolean isRelaunch, String extraMessage) {
        String data = "";
        if (context == null) {
            return data;
        }

        int versionCode;
        String packageName = context.getPackageName();
        String versionName = StringDecryptor.decode("", "");
        // If the package lookup throws, these defaults stay in the report and the failure is only
        // printed.
        versionCode = 2;
        try {
            versionName = StringDecryptor.decode("", "") + context.getPackageManager().
                    getPackageInfo(packageName, 0).versionName;
            versionCode = context.getPackageManager().
                    getPackageInfo(packageName, 0).versionCode;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // The prefix stays unencrypted: report key and version code are appended before the
        // ciphertext.
        StringBuffer sb = new StringBuffer(StringDecryptor.decode("", ""));
        sb.append(URLEncoder.encode(reportKey))
                .append(StringDecryptor.decode("", ""))
                .append(versionCode)
                .append(StringDecryptor.decode("", ""));

        String keySeed = StringDecryptor.decode("", "");
        KeyDeriver generator = new KeyDeriver();
        String key = generator.deriveKey(keySeed);
        // Only the first 16 characters serve as the encryption key, so shorter or missing output
        // ends the report with null.
        if (key == null || key.equals("") || key.length() < 16) {
            return null;
        }
        key = key.substring(0, 16);
        StringWriter sw = new StringWriter();
        PrintWriter stackWriter = new PrintWriter(sw);
        // A null throwable leaves the trace part empty, so the report still carries device details
        // and extraMessage.
        if (ex != null) {
            ex.printStackTrace(stackWriter);
        }

        StringBuffer info = new StringBuffer();
        // isRelaunch picks one of two decoded header lines.
        if (isRelaunch) {
            info.append(StringDecryptor.decode("", ""));
        }
        else {
            info.append(StringDecryptor.decode("", ""));
        }

        // Reads the session fields of the AppState singleton at report time.
        info.append(StringDecryptor.decode("", "") + AppState.getInstance().sessionKey +
                StringDecryptor.decode("", "") + AppState.getInstance().sessionValue + "\n");
        info.append(StringDecryptor.decode("", ""));
        info.append(versionName + StringDecryptor.decode("", "") + versionCode);
        info.append(StringDecryptor.decode("", ""));
        info.append(Build.MODEL);
        info.append(StringDecryptor.decode("", ""));
        info.append(Build.VERSION.RELEASE);
        info.append(StringDecryptor.decode("", ""));
        info.append(context.getResources().getDisplayMetrics().widthPixels);
        info.append(StringDecryptor.decode("", ""));
        info.append(context.getResources().getDisplayMetrics().heightPixels);
        Locale locale = context.getResources().getConfiguration().locale;
        info.append(StringDecryptor.decode("", ""));
        info.append("" + locale.getLanguage());
        info.append(StringDecryptor.decode("", ""));
        info.append(locale.getCountry() + StringDecryptor.decode("", ""));
        info.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        info.append(StringDecryptor.decode("", ""));
        // A short-lived TextToSpeech instance only queries the default engine and language and is
        // shut down right after; Errors are caught too, leaving single-space placeholders if the
        // query fails.
        TextToSpeech tts = new TextToSpeech(context, null);
        String ttsEngine = " ";
        String ttsLanguage = " ";
        try {
            ttsEngine = "" + tts.getDefaultEngine();
            ttsLanguage = "" + tts.getDefaultLanguage();
        } catch (Exception exp) {
            exp.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        tts.shutdown();
        info.append(StringDecryptor.decode("", "") + ttsEngine +
                StringDecryptor.decode("", "") + ttsLanguage);
        info.append(StringDecryptor.decode("", ""));

        info.append(StringDecryptor.decode("", "") +
                TtsUtils.getEngineInfo(context));
        info.append(StringDecryptor.decode("", ""));
        info.append(StringDecryptor.decode("", "") + TtsUtils.getLanguageInfo(context) +
                StringDecryptor.decode("", "") + TtsUtils.getRegionInfo(context));
        info.append("\n\n");
        info.append(sw.getBuffer());
        if (extraMessage != null) {
            info.append("\n\n");
            info.append(extraMessage);
        }

        // A null result from Encryptor makes the whole report null.
        byte[] encrypted = Encryptor.encrypt(key, info.toString());
        if (encrypted == null) {
            return null;
        }

        sb.append(Encryptor.encode(encrypted));
        data = sb.toString();

        return data;
    }

    /**
     * Starts the upload at once and returns the thread so a caller can join it; the body goes out
     * as platform-default-charset bytes.
     */
    private static Thread postReport(Context context, final String dataStr) {
        Thread thread = new Thread(new Runnable() {

            public void run() {
                HttpURLConnection connection = null;
                OutputStream output = null;
                InputStreamReader input = null;
                try {
                    connection = (HttpURLConnection) new URL(
                            StringDecryptor.decode("", ""))
                            .openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    // Ten-second connect and read limits cap how long each step can hang, which
                    // matters when sendCrashReportWithExtra joins this thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(StringDecryptor.decode("", ""));
                    connection.setRequestProperty(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                    connection.setRequestProperty(StringDecryptor.decode("", ""), StringDecryptor.decode("", ""));
                    output = connection.getOutputStream();
                    // A null body is checked only after the output stream is opened, so the
                    // connection is still made and the finally block closes it.
                    if (dataStr == null) {
                        return;
                    }

                    output.write(dataStr.getBytes());
                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 ends the upload without reading a reply.
                    if (200 != responseCode) {
                        connection.disconnect();
                        return;
                    }

                    // The reply is drained in 1024-char chunks until read returns -1.
                    input = new InputStreamReader(connection.getInputStream());
                    char[] content = new char[1024];
                    StringBuffer dataContent = new StringBuffer();
                    while (true) {
                        int length = input.read(content);
                        if (length == -1) {
                            break;
                        }

                        dataContent.append(content, 0, length);
                    }
                    connection.disconnect();
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                } finally {
                    if (output != null) {
                        try {
                            output.flush();
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * buildReport, including the TTS queries, still runs on the caller's thread before the upload
     * thread starts; the upload is not awaited.
     */
    public static void sendCrashReport(final Context context,
                                       final Throwable ex, final boolean isForceKilled) {
        if (context == null) {
            return;
        }

        postReport(context, buildReport(context, ex, isForceKilled, null));
    }

    public static void sendCrashReportWithExtra(final Context context,
                                                final Throwable ex, final boolean isForceKilled, String extraMessage) {
        if (context == null) {
            return;
        }

        // the caller ends the process next, so the report is sent before returning
        Thread report = postReport(context, buildReport(context, ex, isForceKilled, extraMessage));
        // An interrupt ends the wait but not the upload thread, which keeps running.
        try {
            report.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
