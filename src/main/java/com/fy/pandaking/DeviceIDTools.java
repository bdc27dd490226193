/*
 * Produces one persistent client identifier for the device and hashes it on request. getClientId
 * looks first in three stores that this class itself writes: a system setting, a hidden file on
 * shared external storage and private shared preferences. Only when all three are empty does it
 * derive a new value, trying the Widevine device ID, then the Android ID, then a random UUID. The
 * result is cached in a static field and written back to all three stores on every call, so each
 * store re-seeds the others. The MD5 and SHA-1 getters run the same lookup and hex-encode a digest
 * of its result.
 */
package com.fy.pandaking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIDTools {
    public static String getClientId(Activity context){
        // The cache is checked only for null, so after the first call every later call skips all
        // lookups and returns the stored value; the stores are read at most once per process.
        if (clientId == null) {
            clientId = getUuidFromSystemSettings(context);
            // TextUtils.isEmpty treats null as empty, which matters because the settings and file
            // reads return null when nothing is stored.
            if (TextUtils.isEmpty(clientId)) {
                clientId = getUuidFromExternalStorage(context);
            }
            if (TextUtils.isEmpty(clientId)) {
                clientId = getUuidFromSharedPreferences(context);
            }
            if (TextUtils.isEmpty(clientId)) {
                clientId = "";
                // Fallback order for a fresh ID is Widevine, then Android ID, then a random UUID;
                // the random UUID is never empty, so clientId always ends non-empty.
                String widevineID = getWidevineID();
                if (!TextUtils.isEmpty(widevineID)) {
                    clientId = widevineID;
                    MyTools.Log("Client id is WidevineID: " + clientId);
                }
                else {
                    String androidID = getAndroidID(context);
                    if (!TextUtils.isEmpty(androidID)) {
                        clientId = androidID;
                        MyTools.Log("Client id is AndroidID: " + clientId);
                    }
                    else {
                        clientId = getGUID(context);
                        SaveId(context, clientId);
                        MyTools.Log("Client id is GUID: " + clientId);
                    }
                }
            
            }
        }
        // Runs on every call, cached or not, so a store cleared since the last call is filled
        // again and a value found in one store is copied into the other two.
        SaveId(context, clientId);
        return clientId;
    }
    
    /**
     * None of the three writes throws for a missing permission or unusable storage; each one
     * checks its own precondition and skips or logs instead.
     */
    private static void SaveId(Context context, String uuid) {
        saveUuidToSharedPreferences(context, uuid);
        saveUuidToSystemSettings(context, uuid);
        saveUuidToExternalStorage(context, uuid);
    }

    public static String getClientIdMD5(Activity context){
        // Example: any non-empty ID gives a 32-character lowercase hex string here and a
        // 40-character one from the SHA-1 variant.
        return calculateHash(getClientId(context), "MD5");
    }
    
    public static String getClientIdSHA1(Activity context){
        return calculateHash(getClientId(context), "SHA-1");
    }
    /**
     * Cached client ID shared by all callers in the process; null until the first getClientId call
     * fills it.
     */
    private static String clientId;
    
    public static String getAndroidID(Context context) {
        if (context == null) {
            return "";
        }
        
        // The settings provider returns null when no ID exists, and that case is folded into ""
        // together with the ignored value below.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Ignore the Android ID shared by many devices
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            return "";
        }
        
        return androidId;
    }
    
    public static String getWidevineID() {
        String widevineId = "";
        MediaDrm mediaDrm = null;
        // Every Exception and Error inside the try is logged and leaves widevineId as "", so
        // getClientId moves on to the Android ID; the finally block releases the MediaDrm on every
        // path, including the early null return.
        try {
            // Widevine DRM scheme UUID
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            
            // Constructing MediaDrm throws when the device lacks this DRM scheme, which the catch
            // below turns into an empty result.
            mediaDrm = new MediaDrm(uuid);
            
            byte[] deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            
            if (deviceUniqueId == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, negative bytes included: byte -1 gives
            // "ff" and byte 10 gives "0a".
            for (byte b : deviceUniqueId) {
                sb.append(String.format("%02x", b));
            }
            widevineId = sb.toString();
        } catch (Exception e) {
            MyTools.Log(e);
        }
        catch (Error e) {
            MyTools.Log(e);
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        
        return widevineId;
    }
    
    public static String getGUID(Context context) {
        // Each call returns a new random 36-character UUID, so this value stays stable only once
        // it has been persisted by SaveId.
        String uuid = UUID.randomUUID().toString();
        MyTools.Log("Generate uuid by random: " + uuid);
        return uuid;
    }

    private static String getUuidFromSystemSettings(Context context) {
        if (context == null) {
            return "";
        }
        
        // Returns null when the key has never been written; it is the same key that
        // saveUuidToSystemSettings writes.
        String uuid = Settings.System.getString(context.getContentResolver(), "system_fy_uuid");
        MyTools.Log("Get uuid from system settings: " + uuid);
        return uuid;
    }
    
    private static void saveUuidToSystemSettings(Context context, String uuid) {
        if (context == null) {
            return;
        }
        
        // 需要 WRITE_SETTINGS 权限
        if (Settings.System.canWrite(context)) {
            // Failures are logged, not rethrown, so SaveId goes on to the external-storage write.
            try {
                Settings.System.putString(context.getContentResolver(), "system_fy_uuid", uuid);
                MyTools.Log("Save uuid to system settings: " + uuid);
            } catch (Exception e) {
                MyTools.Log(e);
            }
        }
        else {
            MyTools.Log("android.permission.WRITE_SETTINGS not granted");
        }
    }
    
    private static String getUuidFromExternalStorage(Context context) {
        if (context == null) {
            return "";
        }
        
        // getUuidFile creates the file when storage is usable, so on a first run this reads a
        // newly created empty file.
        File uuidFile = getUuidFile(context);
        String uuid = "";
        if (uuidFile != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(uuidFile))) {
                // Only the first line is read; an empty file yields null, which getClientId treats
                // as missing.
                uuid = reader.readLine();
            } catch (Exception e) {
                MyTools.Log(e);
            }
        }
        MyTools.Log("Get uuid from external storage: " + uuid);
        return uuid;
    }
    
    private static void saveUuidToExternalStorage(Context context, String uuid) {
        if (context == null) {
            return;
        }
        
        File uuidFile = getUuidFile(context);
        if (uuidFile == null) {
            MyTools.Log("UUID file in external storage is null");
            return;
        }

        // FileWriter opens the file for overwrite, so the previous ID is replaced rather than
        // appended to.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(uuidFile))) {
            if (!uuidFile.exists()) {
                uuidFile.createNewFile();
            }
            writer.write(uuid);
            writer.flush();
            MyTools.Log("Save uuid to external storage: " + uuid);
        } catch (Exception e) {
            MyTools.Log(e);
        }
    }
    
    private static File getUuidFile(Context context) {
        File file = null;

        // The shared file is used only when the app targets below Android 11 (R) and holds
        // WRITE_EXTERNAL_STORAGE; otherwise null is returned and both file methods do nothing.
        boolean canUseExternalStorage = context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R && context != null ? MyTools.checkWritePermission(context) : false;
        
        if (canUseExternalStorage && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String uuidFileName = ".system_fy_uuid";
            // The file lives in the shared Android folder of external storage, outside the app's
            // own directories, so it is not cleared along with the app's private data.
            file = new File(Environment.getExternalStorageDirectory(), "Android/" + uuidFileName);
            try {
                MyTools.Log(file);
                // createNewFile does nothing if the file already exists, so the stored ID is kept;
                // on failure the error is logged and the File is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                MyTools.Log(e);
            }
        }
        
        return file;
    }
    
    private static void saveUuidToSharedPreferences(Context context, String uuid) {
        if (context == null) {
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences("system_fy_uuid", Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // later read in this process already sees the new ID.
        sp.edit().putString("uuid", uuid).apply();
    }
    
    private static String getUuidFromSharedPreferences(Context context) {
        if (context == null) {
            return "";
        }
        
        SharedPreferences sp = context.getSharedPreferences("system_fy_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        MyTools.Log("Get uuid from shared preferences: " + uuid);
        return uuid;
    }

    public static String calculateHash(String uuid, String algorithm){
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        
        try {
            // getBytes uses the platform default charset; the digest is hex-encoded at two digits
            // per byte, so MD5 gives 32 characters and SHA-1 gives 40.
            byte[] bytes = uuid.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] hashBytes = messageDigest.digest(bytes);
            StringBuilder result = new StringBuilder();
            for (byte b : hashBytes) {
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (Exception e) {
            // An unknown algorithm name ends up here and yields "", the same as empty input.
            MyTools.Log(e);
            return "";
        }

    } 
}
