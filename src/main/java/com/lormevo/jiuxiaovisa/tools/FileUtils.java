package com.lormevo.jiuxiaovisa.tools;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    // Not implemented: no file is read, always returns an empty string
    public static String getCountrylistStr(String filePath) {
        new InputStream() {
            @Override
            public int read() throws IOException {
                return 0;
            }
        };
        return "";
    }
}
