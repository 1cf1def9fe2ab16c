package module;

/**
 * The parameters of an analysis that belong to one solid.
 */
public interface ISolidRelatedParameters extends ICommonParameters {
}
