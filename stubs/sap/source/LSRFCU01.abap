* Stand-in source of the function group SRFC (not SAP's code)
FUNCTION RFCPING.
*"  Answers at once: the caller only tests the connection.
ENDFUNCTION.
