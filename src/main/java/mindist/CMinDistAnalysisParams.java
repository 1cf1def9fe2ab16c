/*
 * Holds analysis parameters that add a clearance mode, a master model path, lower and upper limits
 * and a grouping flag to the inherited mesh-size parameters. Each value is converted to and from
 * text by name, and any other name is passed to the superclass. setValueByName and createCopy both
 * go through that text form. Settings for each solid are stored as CMinDistSolidRelatedParams in
 * the inherited SolidRelatedParams list. The default limits are read from the application settings
 * at construction.
 */
package mindist;

import mainform.Settings;
import mainform.Utilities;

import lorrevio.CMeshSizeAnalysisParams;

import module.CSerializer;
import module.IAnalysisParameters;

public class CMinDistAnalysisParams extends CMeshSizeAnalysisParams {

    /**
     * These strings are the keys used in the serialized form, so renaming one breaks reading of
     * text written earlier.
     */
    public static final String ClearanceModeName = "ClearanceMode";
    public static final String MasterModelPathName = "MasterModelPath";
    public static final String LowerLimitName = "LowerLimit";
    public static final String UpperLimitName = "UpperLimit";
    public static final String GroupingName = "Grouping";
    /**
     * Values stored in ClearanceMode; the serialized form writes the plain integer.
     */
    public static final int cmEachToEach = 0;
    public static final int cmEachToOne = 1;
    private int ClearanceMode = cmEachToEach;
    /**
     * The default is the four-character text "null", not a null reference, and serializeParameter
     * writes it out unchanged.
     */
    private String MasterModelPath = "null";
    private double LowerLimit;
    private double UpperLimit;
    private boolean Grouping;
    private boolean AssemblyOnly;

    /**
     * Resets the inherited MeshSize to 0 and reads both limits from Settings on every
     * construction. assembly_only has no setter, so it is fixed for the life of the object.
     */
    public CMinDistAnalysisParams(boolean assembly_only) {
        super();
        MeshSize=0;
        LowerLimit = Settings.getHandle().getAppSettings().getDefaultLowerLimit();
        UpperLimit = Settings.getHandle().getAppSettings().getDefaultUpperLimit();
        Grouping = true;
        AssemblyOnly = assembly_only;
    }
    @Override
    public String[] getParameterNames() {
        // This class's names come first and the superclass names are appended by
        // Utilities.mergeStringArrays.
        String[] myParams = {
            ClearanceModeName,
            MasterModelPathName,
            MeshSizeName,
            LowerLimitName,
            UpperLimitName,
            GroupingName
        };
        return Utilities.mergeStringArrays(myParams, super.getParameterNames());
    }
    @Override
    public String[] getPublicParameterNames() {
        // Only these three are exposed as public, and the superclass's public names are not merged
        // in.
        String[] params = {
            MeshSizeName,
            LowerLimitName,
            UpperLimitName
        };
        return params;
    }
    @Override
    public String serializeParameter(String name) {
        // Grouping is written as "1" or "0"; any name not listed here is handled by the
        // superclass.
        if (name.equals(ClearanceModeName))
            return Integer.toString(ClearanceMode);
        else if (name.equals(MasterModelPathName))
            return MasterModelPath;
        else if (name.equals(MeshSizeName))
            return Double.toString(MeshSize);
        else if (name.equals(LowerLimitName))
            return Double.toString(LowerLimit);
        else if (name.equals(UpperLimitName))
            return Double.toString(UpperLimit);
        else if (name.equals(GroupingName))
            return Grouping ? "1" : "0";
        else
            return super.serializeParameter(name);
    }
    @Override
    public void deserializeParameter(String name, String value) {
        // Grouping becomes true only for exactly "1"; malformed numbers throw
        // NumberFormatException from Integer.parseInt or Double.parseDouble.
        if (name.equals(ClearanceModeName))
            ClearanceMode = Integer.parseInt(value);
        else if (name.equals(MasterModelPathName))
            MasterModelPath = value;
        else if (name.equals(MeshSizeName))
            MeshSize = Double.parseDouble(value);
        else if (name.equals(LowerLimitName))
            LowerLimit = Double.parseDouble(value);
        else if (name.equals(UpperLimitName))
            UpperLimit = Double.parseDouble(value);
        else if (name.equals(GroupingName))
            Grouping = value.equals("1");
        else
            super.deserializeParameter(name, value);
    }
    @Override
    public void setValueByName(String name, String value) {
        // Uses the same name table as deserialization, so unknown names fall through to the
        // superclass.
        deserializeParameter(name, value);
    }
    public int getClearanceMode() {
        return ClearanceMode;
    }
    public void setClearanceMode(int ClearanceMode) {
        this.ClearanceMode = ClearanceMode;
    }
    public String getMasterModelPath() {
        return MasterModelPath;
    }
    public void setMasterModelPath(String MasterModelPath) {
        this.MasterModelPath = MasterModelPath;
    }
    public double getLowerLimit() {
        return LowerLimit;
    }
    public void setLowerLimit(double LowerLimit) {
        this.LowerLimit = LowerLimit;
    }
    public double getUpperLimit() {
        return UpperLimit;
    }
    public void setUpperLimit(double UpperLimit) {
        this.UpperLimit = UpperLimit;
    }
    public boolean isGrouping() {
        return Grouping;
    }
    public void setGrouping(boolean Grouping) {
        this.Grouping = Grouping;
    }
    /**
     * Throws ClassCastException if the entry at index is a different parameter type.
     */
    public CMinDistSolidRelatedParams getMinDistSolidRelatedParams(int index) {
        return (CMinDistSolidRelatedParams)SolidRelatedParams.get(index);
    }
    public void addMinDistSolidRelatedParams(CMinDistSolidRelatedParams params) {
        SolidRelatedParams.add(params);
    }

    /**
     * Returns a fresh object with default values that keeps only the assembly-only flag, not the
     * current values.
     */
    public IAnalysisParameters createInstance() {
        return new CMinDistAnalysisParams(assemblyOnly());
    }

    /**
     * Copies by writing this object to text and reading that text into a new object that starts
     * from the settings defaults. AssemblyOnly is not a serialized parameter, so it is passed to
     * the constructor directly.
     */
    public IAnalysisParameters createCopy() {
        String s = CSerializer.serializeParams(this);
        CMinDistAnalysisParams params = new CMinDistAnalysisParams(AssemblyOnly);
        CSerializer.deserializeParams(s, params);
        return params;
    }

    @Override
    public boolean assemblyOnly() {
        return AssemblyOnly;
    }

    /**
     * Always false for this parameter type.
     */
    public boolean partOnly() {
        return false;
    }
    
    @Override
    public String getIntervalString(){
        // Example: limits 0.5 and 2.0 give "0.5-2.0".
        return ""+getLowerLimit()+"-"+getUpperLimit();
    }
    @Override
    public boolean isWithUnit(String name) {
        // Only the two limits carry a unit here; every other name is decided by the superclass.
        if (name.equals(LowerLimitName))
            return true;
        else if (name.equals(UpperLimitName))
            return true;
        else
            return super.isWithUnit(name);
    }
}
