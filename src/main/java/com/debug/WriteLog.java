package com.debug;

import java.io.FileWriter;
import java.io.IOException;

/** Appends a message of the crash and debug logs to a file. */
public final class WriteLog {

    private WriteLog() {
    }

    public static void write(String message, String path) {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(message);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
