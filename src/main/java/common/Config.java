package common;

/**
 * The config block of the catalog, ledger and report documents; they only hold it.
 */
public class Config {
}
