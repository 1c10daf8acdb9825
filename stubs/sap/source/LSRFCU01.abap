FUNCTION RFCPING.
*"  Answers at once: the caller only tests the connection.
ENDFUNCTION.
