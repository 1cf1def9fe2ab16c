package module;

/**
 * A solid named by its name and the path to it in the model. toString writes "name" or
 * "name|path", which parseSolid reads back.
 */
public class CSolidWrapper {
    private String Name = "";
    private String Path = null;

    public void setName(String name) {
        Name = name;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void parseSolid(String text) {
        int pos = text.indexOf('|');
        Name = pos < 0 ? text : text.substring(0, pos);
        Path = pos < 0 ? null : text.substring(pos + 1);
    }

    public String toString() {
        return Path == null ? Name : Name + "|" + Path;
    }
}
