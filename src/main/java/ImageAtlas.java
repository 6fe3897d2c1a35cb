/*
 * Reads a packed resource whose header lists named images with byte offsets and sizes, then
 * decodes one of them on request. The constructor parses only the index into entries. loadImage
 * searches that index by name, reopens the same resource, skips to the entry's offset and decodes
 * that many bytes into image.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class ImageAtlas {
    private String currentName = "";
    public Image image;
    /**
     * One entry per index record, in file order; stays null if the constructor fails before the
     * count is read.
     */
    private ImageEntry[] entries;
    private byte[] imageData;
    private String resourcePath;

    public ImageAtlas(String path) {
        resourcePath = path;
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            if (in != null) {
                short count = in.readShort();
                entries = new ImageEntry[count];
                for (int i = 0; i < count; i++) {
                    // Each record is a one-byte name length, the name bytes, then offset and size
                    // as four-byte ints.
                    int nameLen = in.readByte();
                    byte[] nameBytes = new byte[nameLen];
                    in.readFully(nameBytes);
                    entries[i] = new ImageEntry();
                    entries[i].name = new String(nameBytes);
                    entries[i].offset = in.readInt();
                    entries[i].size = in.readInt();
                }
                in.close();
            }
        } catch (Exception e) {}
    }

    public Image loadImage(String name) {
        int index = -1;
        currentName = name;
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].name.equals(name)) {
                index = i;
                break;
            }
        }
        // Clearing both first means a missing name, or any read or decode failure, returns null
        // and leaves no earlier image behind.
        image = null;
        imageData = null;
        if (index == -1) {
            return null;
        }
        try {
            imageData = new byte[entries[index].size];
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            if (in != null) {
                // Offsets count from the start of the whole resource, index included: an entry at
                // offset 200 with size 1500 skips 200 bytes and reads the next 1500.
                in.skipBytes(entries[index].offset);
                in.readFully(imageData);
                in.close();
            }
            image = Image.createImage(imageData, 0, imageData.length);
        } catch (Exception e) {}
        return image;
    }
}
