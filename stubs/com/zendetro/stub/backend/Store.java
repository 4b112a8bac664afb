// Stand-in for the app's backend server: the in-memory state (users, sessions, SMS codes, OSS objects, named maps).
package com.zendetro.stub.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, Map<String, Object>> shared = new HashMap<>();
    private long lastId = 10000;

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public synchronized Map<String, Object> user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> user : users.values()) {
            if (phone != null && phone.equals(user.get("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** New user with a fresh id and ssid; a null password leaves the account without one. */
    public synchronized Map<String, Object> createUser(String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = nextId();
        user.put("id", id);
        user.put("userName", phone);
        user.put("phone", phone);
        user.put("ssid", newSsid());
        user.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("headImgUrl", "");
        user.put("sex", "0");
        user.put("email", "");
        user.put("birthday", "");
        user.put("checkStatus", "1");
        users.put(id, user);
        if (password != null) {
            passwords.put(id, password);
        }
        return user;
    }

    public synchronized void setPassword(String id, String password) {
        passwords.put(id, password);
    }

    public synchronized boolean hasPassword(String id) {
        return passwords.containsKey(id);
    }

    public synchronized boolean checkPassword(String id, String password) {
        return password != null && password.equals(passwords.get(id));
    }

    /** Gives the user a new ssid, ending the old session. */
    public synchronized void renewSsid(String id) {
        Map<String, Object> user = users.get(id);
        if (user != null) {
            user.put("ssid", newSsid());
        }
    }

    /** Id of the caller from headers checkUserId + ssid, or null when they name no live session. */
    public synchronized String requireUser(Request r) {
        String id = r.header("checkUserId");
        Map<String, Object> user = user(id);
        String ssid = r.header("ssid");
        return user != null && ssid != null && ssid.equals(user.get("ssid")) ? id : null;
    }

    /** Issues a random 6-digit SMS code for the phone. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        return code;
    }

    /** Last code issued for the phone (kept after use), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** True when the code is the phone's live code; a matching code is used up. */
    public synchronized boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public synchronized void putObject(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** A named mutable map that modules keep their state in (created empty on first use). */
    public synchronized Map<String, Object> shared(String name) {
        return shared.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private String newSsid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
