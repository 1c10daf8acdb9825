package standin;

/**
 * Stand-in SAP system (not SAP's code): the ABAP code of one function module. The handler of
 * function module NAME is the class standin.fm.NAME; it reads the import values of the call and
 * fills its export and table parameters from the system's data, or raises an ABAP exception.
 */
public interface Handler {

    void call(Call call);
}
