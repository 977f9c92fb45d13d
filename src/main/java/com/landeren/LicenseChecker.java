package com.landeren;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class LicenseChecker {

    // check the loaded license data,
    // and check whether the license is expired
    // returns 87 if already licensed, 3 if the file can't be read, else the result of verifyLicense
    public static int checkLicenseFile(String path) {
        // 86632 marks a licensed build
        if (LandeRen.buildMode == 86632) return 87;
        // the key is the first line of the file
        int r;
        try {
            BufferedReader br = new BufferedReader(new FileReader(path));
            String key = br.readLine();
            br.close();
            r = verifyLicense(key);
            System.out.println(statusMessage);
        } catch (Exception e) {
            System.out.println(table[8]);
            r = 3;
        }
        return r;
    }


    // license status text from the last validation
    public static String statusMessage = null;

    // license expiration time
    public static long expiryTime = 0;

    // Check the license key: calculate the hash, then compare it with signature
    // returns 0 if valid, 1 if the signature doesn't match, 2 if expired
    public static int verifyLicense(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String[] parts = key.split(separator());
        String signature = parts[3];

        StringBuilder buffer = new StringBuilder();
        buffer.append(keyPart(0)).append(parts[0]).append(keyPart(1)).append(parts[1]).append(keyPart(2)).append(parts[2]).append(keyPart(3));
        String token = digestHex(buffer.toString());

        if (token.equals(signature)) {
            long exp = Long.parseLong(parts[2]);
            if (System.currentTimeMillis() > exp) {
                statusMessage = table[6];
                return 2;
            }
            expiryTime = exp;
            System.out.println(table[3] + new Date(exp));
            LandeRen.buildMode = 86632;

            if (parts[1].startsWith(table[4])) {
                LandeRen.stereoReady = true;
            }

            statusMessage = table[5];
            return 0;
        } else {
            statusMessage = table[7];
            return 1;
        }
    }

    private static String keyPart(int part) {
        if (part == 0) return ClientHandler.getLabel();
        if (part == 1) return ShellMenu.buildCode();
        if (part == 2) return ItemInfo.licensePart();
        if (part == 3) return TreeNode.getKind();

        return table[0];
    }

    public static boolean isUnlicensed() {
        if (LandeRen.buildMode != 86632) return true;

        return false;
    }

    public static boolean isRestricted() {
        if (LandeRen.buildMode == 86632) {
            if (LandeRen.stereoReady) return false;
        }

        return true;
    }

    // generate the hash
    private static String digestHex(String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest sha = MessageDigest.getInstance(table[1]);
        byte[] code = sha.digest(content.getBytes(table[2]));

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < code.length; i++) {
            buffer.append(Integer.toHexString(0xFF & code[i]));
        }

        return buffer.toString();
    }

    // between the key's fields: name, options, expiry, signature
    public static String separator() {
        return "#";
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 55;
                    break;
                case 1:
                    k = 3;
                    break;
                case 2:
                    k = 125;
                    break;
                case 3:
                    k = 60;
                    break;
                default:
                    k = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    private static final String table[];
    static {
        String base[] = new String[9];
        base[0] = decode("Dk\u0018P'\u0004g");
        base[1] = decode("dK<\u0011y\u00025");
        base[2] = decode("bW;\u0011s");
        base[3] = decode("{j\u001eY%Df\u0019\u001c>Yw\u0014Pk");
        base[4] = decode("Qv\u0011P");
        base[5] = decode("{j\u001eY%Tf]W.N#\u000b]'^g");
        base[6] = decode("{j\u001eY%Tf]W.N#\u0018D;^q\u0018X");
        base[7] = decode("{j\u001eY%Tf]W.N#\u0013S?\u0017u\u001cP\"S");
        base[8] = decode("yl]P\"Tf\u0013_.\u0017e\u0014P.\r#\u0019Y&X#\u000bY9Dj\u0012R");
        table = base;
    }
}
