package com.mirizo.winbei.chat;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts and stops stubs/chat-server.sh (prosody on 127.0.0.1:5222) and registers chat users.
 */
public class ChatServer {

    public static final String PASSWORD = "YOUR_CHAT_PASSWORD";

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        StringBuilder text = new StringBuilder();
        for (String line; (line = out.readLine()) != null;) {
            text.append(line);
        }
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + text);
        }
        return text.toString().trim();
    }

    /** @return the config path */
    public static String start() throws Exception {
        return run("stubs/chat-server.sh", "start");
    }

    public static void stop(String config) throws Exception {
        run("stubs/chat-server.sh", "stop", config);
    }

    public static void register(String config, String user) throws Exception {
        run("prosodyctl", "--config", config, "register", user, "openfire.example", PASSWORD);
    }
}
