/**
 * Index record for one image: its name, its byte offset into the resource and its byte length.
 */
class ImageEntry {
    String name;
    int offset;
    int size;
}
