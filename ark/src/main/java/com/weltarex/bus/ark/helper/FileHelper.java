package com.weltarex.bus.ark.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps serializable objects (recent routes, passengers, phone numbers) in files of the ark's folders. */
public class FileHelper {

    /** Creates the folder path and its parents when missing. */
    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    public static void ensureDirectory(String path) {
        makeDirs(path);
    }

    /** Writes object to the file path, replacing what it held. */
    public static void writeObject(Object object, String path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        }
    }

    public static void saveObject(Object object, String path) throws IOException {
        writeObject(object, path);
    }

    /** The object that writeObject put in the file path. */
    public static Object readObject(String path) throws IOException, ClassNotFoundException {
        try (FileInputStream fileIn = new FileInputStream(path);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            return in.readObject();
        }
    }
}
