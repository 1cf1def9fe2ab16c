/*
 * Holds settings for one solid: the solid wrapper, a geometry code and a mesh size, with defaults
 * of autodetect and 1. Values are converted to and from text by name. The solid itself round-trips
 * through CSolidWrapper.toString and parseSolid.
 */
package mindist;

import java.text.NumberFormat;
import java.util.Locale;

import mainform.ModelInfo;

import module.CSolidWrapper;
import module.ISolidRelatedParameters;

public class CMinDistSolidRelatedParams implements ISolidRelatedParameters {

    private static final String ProSolidName = "ProSolid";
    public static final String GeometryName = "Geometry";
    public static final String MeshSizeName = "MeshSize";
    /**
     * Geometry codes stored in Geometry. The matching gt*Name strings are defined alongside them,
     * but nothing in this class maps one to the other.
     */
    public static final int gtAutodetect = 0;
    public static final int gtSolid = 1;
    public static final int gtSurface = 2;
    public static final int gtSurfaceBothDir = 3;
    public static final String gtAutodetectName = "autodetect";
    public static final String gtSolidName = "solid";
    public static final String gtSurfaceName = "surface";
    public static final String gtSurfaceBothName = "both";
    /**
     * getRelatedSolid and getSolid return this same object.
     */
    private CSolidWrapper Solid = new CSolidWrapper();
    private int Geometry = gtAutodetect;
    private double MeshSize = 1;
    public CSolidWrapper getRelatedSolid() {
        return Solid;
    }
    public String[] getParameterNames() {
        String[] params = {
            ProSolidName,
            GeometryName,
            MeshSizeName
        };
        return params;
    }
    /**
     * Unknown names return the "$UNKNOWN=name$" marker, which getValueByName turns into an
     * exception.
     */
    public String serializeParameter(String name) {
        if (name.equals(ProSolidName)) {
            return Solid.toString();
        } else if (name.equals(GeometryName)) {
            return Integer.toString(Geometry);
        } else if (name.equals(MeshSizeName)) {
            return Double.toString(MeshSize);
        } else {
            return "$UNKNOWN=" + name + "$";
        }
    }
    /**
     * Unknown names are ignored, and malformed numbers throw NumberFormatException.
     */
    public void deserializeParameter(String name, String value) {
        if (name.equals(ProSolidName)) {
            Solid.parseSolid(value);
        } else if (name.equals(GeometryName)) {
            Geometry = Integer.parseInt(value);
        } else if (name.equals(MeshSizeName)) {
            MeshSize = Double.parseDouble(value);
        }
    }
    public CSolidWrapper getSolid() {
        return Solid;
    }
    public int getGeometry() {
        return Geometry;
    }
    public void setGeometry(int Geometry) {
        this.Geometry = Geometry;
    }
    public double getMeshSize() {
        return MeshSize;
    }
    public void setMeshSize(double MeshSize) {
        this.MeshSize = MeshSize;
    }
    /**
     * US locale fixes '.' as the decimal point and adds grouping commas, with at most 8 fraction
     * digits. For example, 1234.5 gives "1,234.5" and 0.000123456789 gives "0.00012346".
     */
    public static String getSuggestedMeshSizeString(ModelInfo info) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(8);
        return nf.format(info.getSuggestedMeshSize());
    }

    public String getValueByName(String name) throws Exception{
        String res = serializeParameter(name);
        if (res.startsWith("$UNKNOWN"))
            throw new Exception("Unknown parameter " + name);
        return res;
    }
    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }
    public void setSolid(CSolidWrapper Solid) {
        this.Solid = Solid;
    }

    /**
     * Only Geometry is public, although MeshSize is the only value that carries a unit.
     */
    public String[] getPublicParameterNames() {
        String[] params = {
            GeometryName
        };
        return params;
    }
    /**
     * Calling equals on the constant makes a null name return false instead of throwing.
     */
    public boolean isWithUnit(String name) {
       if (MeshSizeName.equals(name)) return true;
       else return false;
    }
}
