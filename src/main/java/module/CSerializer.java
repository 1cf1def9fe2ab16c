/*
 * serializeParams escapes each value so that a ';' inside it cannot end its pair, and
 * deserializeParams undoes the escapes while splitting at unescaped ';', handing each pair to the
 * parameter set.
 */
package module;

/**
 * Writes a parameter set as one line of text, name=value pairs each ended by ';', and reads it
 * back. '\', ';' and line ends inside values are escaped with '\'.
 */
public class CSerializer {

    public static String serializeParams(ICommonParameters params) {
        StringBuffer sb = new StringBuffer();
        String[] names = params.getParameterNames();
        for (int i = 0; i < names.length; i++) {
            String value = params.serializeParameter(names[i]);
            sb.append(names[i]).append('=');
            for (int j = 0; j < value.length(); j++) {
                char c = value.charAt(j);
                if (c == '\\' || c == ';')
                    sb.append('\\').append(c);
                else if (c == '\n')
                    sb.append("\\n");
                else
                    sb.append(c);
            }
            sb.append(';');
        }
        return sb.toString();
    }

    public static void deserializeParams(String text, ICommonParameters params) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An escaped 'n' becomes a line end and any other escaped character stands for itself,
            // so "\;" gives ';'. A lone '\' at the very end is kept as it is.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                sb.append(c == 'n' ? '\n' : c);
            } else if (c == ';') {
                deserializePair(sb.toString(), params);
                sb.setLength(0);
            } else
                sb.append(c);
        }
        // Text that does not end in ';' still yields its last pair.
        if (sb.length() > 0)
            deserializePair(sb.toString(), params);
    }

    private static void deserializePair(String pair, ICommonParameters params) {
        int pos = pair.indexOf('=');
        // The split is at the first '=', so a value may contain '='. A pair without '=' or with an
        // empty name is skipped.
        if (pos > 0)
            params.deserializeParameter(pair.substring(0, pos), pair.substring(pos + 1));
    }
}
