package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileContent {

    /**
     * Creates a {@link FileContent} from a file
     * @param pathFile The file path
     * @throws IOException Unable to read file
     */
    public FileContent(String pathFile) throws IOException {
        // Reads the whole file into memory, with data sized to the file length when it is opened.
        File file = new File(pathFile);
        data = new byte[(int) file.length()];
        FileInputStream fileInputStream = new FileInputStream(file);
        fileInputStream.read(data, 0, (int) file.length());
        fileInputStream.close();
    }

    /**
     * File content in byte array
     */
    @SerializedName("data")
    public byte[] data;
}
