package owner;

/**
 * The owner block of the catalog, ledger and report documents (also written account.Owner and
 * shared.Owner there); they only hold it.
 */
public class Owner {
}
