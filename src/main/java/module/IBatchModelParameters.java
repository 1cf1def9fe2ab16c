package module;

/**
 * The parameters of one model of a batch of analyses.
 */
public interface IBatchModelParameters extends ICommonParameters {
}
