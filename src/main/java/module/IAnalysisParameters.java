package module;

/**
 * The parameters an analysis was run with.
 */
public interface IAnalysisParameters extends ICommonParameters {
    public IAnalysisParameters createCopy();
    /** Returns the panel that edits these parameters when results are refined. */
    public IPartialParamsDlgPanel createRefinePanel();
}
