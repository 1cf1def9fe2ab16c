/*
 * Describes one model in a batch: its solid name and file path, geometry code, clearance mode,
 * master model path, whole-assembly flag, and an optional path and name. Values are read and
 * written as text by name. createSolidRelatedParams turns the entry into a
 * CMinDistSolidRelatedParams and appends it to a CMinDistAnalysisParams. updateParams copies the
 * clearance mode and master path onto that same analysis object, and both methods cast their
 * argument to that type.
 */
package mindist;

import module.CSolidWrapper;
import module.IAnalysisParameters;
import module.IBatchModelParameters;

import org.apache.log4j.Logger;

public class CMinDistBatchModelParams implements IBatchModelParameters{
    /**
     * Serialized keys. "path" and "name" are absent from getParameterNames, so they are reached
     * only when asked for by name.
     */
    private static final String SolidNameName = "SolidName";
    private static final String SolidFilePathName = "SolidFilePath";
    private static final String GeometryName = "Geometry";
    private static final String ClearanceModeName = "ClearanceMode";
    private static final String MasterModelPathName = "MasterModelPath";
    private static final String WholeAssemblyName = "WholeAssembly";
    private static final String PathName = "path";
    private static final String NameName = "name";
    private String SolidName;
    private String SolidFilePath;
    private int Geometry;
    private int ClearanceMode;
    private String MasterModelPath;
    private boolean WholeAssembly;
    private String Path;
    private String Name;
    
    private static Logger logger = Logger.getLogger(CMinDistBatchModelParams.class);
    
    /**
     * Path and Name stay null until they are deserialized or set.
     */
    public CMinDistBatchModelParams() {
        setSolidName("");
        setSolidFilePath("");
        setGeometry(CMinDistSolidRelatedParams.gtAutodetect);
        setClearanceMode(CMinDistAnalysisParams.cmEachToEach);
        setMasterModelPath("null");
        setWholeAssembly(true);
    }
    public String[]  getParameterNames() {
        // Omits "path" and "name", so a serializer that walks this list does not write them.
        String[] params = {SolidNameName, SolidFilePathName, GeometryName, ClearanceModeName, MasterModelPathName, WholeAssemblyName};
        return params;
    }
    public String    serializeParameter(String name) {
        // A null master path is written as "null". WholeAssembly is written as "true" or "false",
        // while other classes here use "1" or "0". Unknown names return the "$UNKNOWN=name$"
        // marker.
        if (name.equals(SolidNameName))
            return getSolidName();
        else if (name.equals(SolidFilePathName))
            return getSolidFilePath();
        else if (name.equals(GeometryName))
            return Integer.toString(getGeometry());
        else if (name.equals(ClearanceModeName))
            return Integer.toString(getClearanceMode());
        else if (name.equals(MasterModelPathName))
            return (MasterModelPath == null) ? "null" : MasterModelPath;
        else if (name.equals(WholeAssemblyName))
            return Boolean.toString(getWholeAssembly());
        else if (name.equals(PathName))
            return getPath();
        else if (name.equals(NameName))
            return Name;
        else
            return "$UNKNOWN="+name+"$";
    }
    public void      deserializeParameter(String name, String value) {
        // Unknown names are logged at debug level and ignored. "null" text is stored as text, not
        // as a null reference. Boolean.parseBoolean yields true only for "true" in any letter
        // case.
        if (name.equals(SolidNameName))
            setSolidName(value);
        else if (name.equals(SolidFilePathName))
            setSolidFilePath(value);
        else if (name.equals(GeometryName))
            setGeometry(Integer.parseInt(value));
        else if (name.equals(ClearanceModeName))
            setClearanceMode(Integer.parseInt(value));
        else if (name.equals(MasterModelPathName))
            setMasterModelPath(value);
        else if (name.equals(WholeAssemblyName))
            setWholeAssembly(Boolean.parseBoolean(value));
        else if (name.equals(PathName))
            setPath(value);
        else if (name.equals(NameName))
            Name = value;
        else
            logger.debug("BATCH deserialize params: " + name + "="  + value);
    }
    
    /**
     * Unknown names throw an Exception that carries the name, while known names return their text.
     */
    public String    getValueByName(String name) throws Exception {
        String res = serializeParameter(name);
        // Path or Name never set give null.
        if (res != null && res.startsWith("$UNKNOWN"))
            throw new Exception("Unknown parameter " + name);
        return res;
    }
    public void      setValueByName(String name, String value) {
        deserializeParameter(name, value);
    }
    /**
     * Makes a case-insensitive substring test. For example, "Top.ASM.3" is an assembly, but
     * "a.asm.prt" is not because it also contains ".prt".
     */
    public boolean   isAssembly() {
        String fp = getSolidFilePath().toLowerCase();
        return fp.indexOf(".asm")!=-1 && fp.indexOf(".prt")==-1;
    }
    public String getSolidName() {
        return SolidName;
    }
    public void setSolidName(String SolidName) {
        this.SolidName = SolidName;
    }
    public String getSolidFilePath() {
        return SolidFilePath;
    }
    public void setSolidFilePath(String SolidFilePath) {
        this.SolidFilePath = SolidFilePath;
    }
    public String getPath() {
        return Path;
    }
    public void setPath(String Path) {
        this.Path = Path;
    }
    public int getGeometry() {
        return Geometry;
    }
    public void setGeometry(int Geometry) {
        this.Geometry = Geometry;
    }
    public int getClearanceMode() {
        return ClearanceMode;
    }
    public void setClearanceMode(int ClearanceMode) {
        this.ClearanceMode = ClearanceMode;
    }

    /**
     * With an assembly name, the solid is identified by Name and its path is the assembly name,
     * one space, then Path; for example, "top.asm" and "/sub" give "top.asm /sub". Otherwise only
     * SolidName is set. Geometry comes from this entry and the mesh size comes from the analysis
     * parameters.
     */
    public void createSolidRelatedParams(IAnalysisParameters params, String assemblyName) {
        CMinDistAnalysisParams mdp = (CMinDistAnalysisParams)params;
        CMinDistSolidRelatedParams srp = new CMinDistSolidRelatedParams();
        CSolidWrapper sw = new CSolidWrapper();
        if (assemblyName!=null){
            sw.setName(Name);
            sw.setPath(assemblyName + " " + getPath());
        }else
            sw.setName(getSolidName());
        srp.setSolid(sw);
        srp.setGeometry(Geometry);
        srp.setMeshSize(mdp.getMeshSize());
        mdp.addMinDistSolidRelatedParams(srp);
    }

    /**
     * Overwrites the target's clearance mode and master model path with this entry's values.
     */
    public void updateParams(IAnalysisParameters params) {
        CMinDistAnalysisParams mdp = (CMinDistAnalysisParams)params;
        mdp.setClearanceMode(ClearanceMode);
        mdp.setMasterModelPath(MasterModelPath);
    }
    public String getMasterModelPath() {
        return MasterModelPath;
    }
    public void setMasterModelPath(String MasterModelPath) {
        this.MasterModelPath = MasterModelPath;
    }

    /**
     * The batch entry exposes no public parameters, and none carry a unit.
     */
    public String[] getPublicParameterNames() {
        return new String[]{};
    }
    public boolean   isWithUnit(String name) {
        return false;
    }

    public boolean getWholeAssembly() {
        return WholeAssembly;
    }

    public void setWholeAssembly(boolean value) {
        WholeAssembly = value;
    }

    /**
     * Always returns null, and the matching setter discards its input.
     */
    public String[] getAdditionalSolidsFilePaths() {
        return null;
    }

    public void setAdditionalSolidsFilePaths(String[] paths) {
    }
}
