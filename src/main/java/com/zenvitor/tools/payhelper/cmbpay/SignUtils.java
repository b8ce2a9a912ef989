/*
 * Builds a request signature from JSON text. sign parses the text, takes the keys from sortParams
 * in case-insensitive order, joins them as key=value pairs, appends the key and hashes the result.
 * Parse, charset and algorithm failures all produce an empty string rather than an exception.
 */
package com.zenvitor.tools.payhelper.cmbpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class SignUtils {

    // 按参数名排序拼接 key=value&，末尾追加密钥，返回SHA-256十六进制摘要
    public static String sign(String des, String key, String charsetName){
        StringBuffer plain = new StringBuffer();
        try {
            JSONObject json = JSON.parseObject(des);
            // Input that parses to null also gives an empty result.
            if (json == null) {
                return "";
            }
            List<String> keys = sortParams(json);

            for (String key1 : keys){
                // e.g. {"b":2,"A":1} with key k gives the plain text A=1&b=2&k.
                plain.append(key1).append("=").append(json.get(key1)).append("&");
            }
            plain.append(key);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // charsetName must be a supported charset; otherwise UnsupportedEncodingException
            // leads to the empty result.
            md.update(plain.toString().getBytes(charsetName));
            byte[] c = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < c.length; i++) {
                // & 0xFF maps the signed byte to 0 to 255, and a single hex digit gets a leading
                // zero, so byte 0x0A becomes "0a" and the 32-byte digest becomes 64 characters.
                String hex = Integer.toHexString(c[i] & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException|UnsupportedEncodingException|JSONException e){
            return "";
        }
    }

    public static List<String> sortParams(JSONObject params) {
        List<String> as = new ArrayList<>();
        for (String key : params.keySet()) {
            //先将参数以其参数名的字典序升序进行排序
            as.add(key);
        }
        Collections.sort(as, new Comparator<String>() {
                    //排序规则，忽视大小写
                    @Override
                    public int compare(String o1, String o2) {
                        String[] arrayOfString = new String[2];
                        arrayOfString[0] = o1.toLowerCase();
                        arrayOfString[1] = o2.toLowerCase();

                        // Sorting the lowercased pair shows which key comes first; if o1 matches
                        // the smaller one it returns -1, so "age" sorts before "Name", while
                        // "Name" against "age" returns 1.
                        Arrays.sort(arrayOfString);
                        if (o1.equalsIgnoreCase(arrayOfString[0])) {
                            return -1;
                        } else if (arrayOfString[0].equalsIgnoreCase(arrayOfString[1])) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                }
        );
        return as;
    }
}
