/*
 * Holds result values: mesh size, a from-edge flag, minimum angle, normals difference and a corner
 * flag. These values change only through deserializeParameter or setValueByName, because there are
 * no setters. The booleans use "1" and "0" as their text form.
 */
package mindist;

import module.ICommonParameters;

public class CMinDistResultParams implements ICommonParameters {

    private static final String MeshSizeName = "MeshSize";
    private static final String FromEdgeName = "FromEdge";
    private static final String MinAngleName = "MinAngle";
    private static final String NormalsDifferenceName = "NormalsDifference";
    private static final String CornerName = "Corner";
    private double MeshSize = 0;
    private boolean FromEdge = false;
    private double MinAngle = 0;
    private double NormalsDifference = 0;
    private boolean Corner = false;

    /**
     * NormalsDifference is not in this list, although serializeParameter and deserializeParameter
     * still handle it by name.
     */
    public String[] getParameterNames() {
        String[] params = {
            MeshSizeName,
            FromEdgeName,
            MinAngleName,
            CornerName
        };
        return params;
    }

    /**
     * Unknown names return the "$UNKNOWN=name$" marker, which getValueByName turns into an
     * exception.
     */
    public String serializeParameter(String name) {
        if (name.equals(MeshSizeName)) {
            return Double.toString(getMeshSize());
        } else if (name.equals(FromEdgeName)) {
            return isFromEdge() ? "1" : "0";
        } else if (name.equals(MinAngleName)) {
            return Double.toString(getMinAngle());
        } else if (name.equals(NormalsDifferenceName)) {
            return Double.toString(getNormalsDifference());
        } else if (name.equals(CornerName)) {
            return isCorner() ? "1" : "0";
        } else {
            return "$UNKNOWN=" + name + "$";
        }
    }

    /**
     * Unknown names are ignored silently. Flags become true only for exactly "1", and malformed
     * numbers throw NumberFormatException.
     */
    public void deserializeParameter(String name, String value) {
        if (name.equals(MeshSizeName)) {
            MeshSize = Double.parseDouble(value);
        } else if (name.equals(FromEdgeName)) {
            FromEdge = value.equals("1");
        } else if (name.equals(MinAngleName)) {
            MinAngle = Double.parseDouble(value);
        } else if (name.equals(NormalsDifferenceName)) {
            NormalsDifference = Double.parseDouble(value);
        } else if (name.equals(CornerName)) {
            Corner = value.equals("1");
        }
    }

    /**
     * serializeParameter never returns null, so no null check is needed before startsWith.
     */
    public String getValueByName(String name) throws Exception {
        String res = serializeParameter(name);
        if (res.startsWith("$UNKNOWN")) {
            throw new Exception("Unknown parameter " + name);
        }
        return res;
    }

    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }

    public double getMeshSize() {
        return MeshSize;
    }

    public boolean isFromEdge() {
        return FromEdge;
    }

    public double getMinAngle() {
        return MinAngle;
    }

    public boolean isCorner() {
        return Corner;
    }

    public double getNormalsDifference() {
        return NormalsDifference;
    }

    /**
     * MeshSize is the only public value and the only one that carries a unit.
     */
    public String[] getPublicParameterNames() {
        return new String[]{MeshSizeName};
    }

    public boolean isWithUnit(String name) {
        if (name.equals(MeshSizeName)) {
            return true;
        } else {
            return false;
        }
    }
}
