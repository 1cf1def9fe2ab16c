package lorrevio;

import java.util.Vector;

import module.IAnalysisParameters;
import module.IPartialParamsDlgPanel;

/**
 * Parameters of an analysis that meshes solids with a mesh size. Holds the mesh size and the
 * parameters of each solid; the subclasses add their own.
 */
public abstract class CMeshSizeAnalysisParams implements IAnalysisParameters {

    public static final String MeshSizeName = "MeshSize";
    protected double MeshSize = 1;
    protected Vector SolidRelatedParams = new Vector();

    public double getMeshSize() {
        return MeshSize;
    }

    public void setMeshSize(double mesh_size) {
        MeshSize = mesh_size;
    }

    public String[] getParameterNames() {
        return new String[]{MeshSizeName};
    }

    public String[] getPublicParameterNames() {
        return new String[]{MeshSizeName};
    }

    public String serializeParameter(String name) {
        if (name.equals(MeshSizeName))
            return Double.toString(MeshSize);
        return "$UNKNOWN=" + name + "$";
    }

    public void deserializeParameter(String name, String value) {
        if (name.equals(MeshSizeName))
            MeshSize = Double.parseDouble(value);
    }

    public String getValueByName(String name) throws Exception {
        String res = serializeParameter(name);
        if (res.startsWith("$UNKNOWN"))
            throw new Exception("Unknown parameter " + name);
        return res;
    }

    public void setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }

    public boolean isWithUnit(String name) {
        return name.equals(MeshSizeName);
    }

    public boolean assemblyOnly() {
        return false;
    }

    /** The range of values the analysis looked for, as text; a plain mesh size analysis has none. */
    public String getIntervalString() {
        return "";
    }

    public IPartialParamsDlgPanel createRefinePanel() {
        MeshRefineDlgPanel panel = new MeshRefineDlgPanel();
        panel.ActualParams = this;
        return panel;
    }
}
