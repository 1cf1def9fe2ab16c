package module;

/**
 * A set of parameters, each read and written as text under its name.
 */
public interface ICommonParameters {
    public String[] getParameterNames();
    public String serializeParameter(String name);
    public void deserializeParameter(String name, String value);
    public String getValueByName(String name) throws Exception;
    public void setValueByName(String name, String value);
    /** The names shown to the user, a part of getParameterNames. */
    public String[] getPublicParameterNames();
    /** True when the value of the named parameter is a length in the model's unit. */
    public boolean isWithUnit(String name);
}
