// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

public final class EconomyResponse {
    public final String type;
    public final String errorMessage;

    /** A success when errorMessage is null. */
    public EconomyResponse(String errorMessage) {
        this.type = errorMessage == null ? "SUCCESS" : "FAILURE";
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return errorMessage == null;
    }
}
