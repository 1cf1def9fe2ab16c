package module;

/**
 * A dialog panel that edits a part of an analysis's parameters.
 */
public interface IPartialParamsDlgPanel {
    public IAnalysisParameters extractParameters();
    public void setParameters(ICommonParameters[] params);
}
