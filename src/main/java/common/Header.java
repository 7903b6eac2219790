package common;

/**
 * The header block of the catalog, ledger and report documents; they only hold it.
 */
public class Header {
}
