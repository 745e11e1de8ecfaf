/*
 * The three states a result can be in: success, error or loading.
 */
package api.model;

public enum ResultStatus {
    SUCCESS,
    ERROR,
    LOADING
}
