* Stand-in source of the function group RFC1 (not SAP's code)
FUNCTION RFC_FUNCTION_SEARCH.
*"  Lists the function modules whose names and groups match the patterns.
  DATA: name_pattern  TYPE rs38l_fnam,
        group_pattern TYPE rs38l_area.
  name_pattern = funcname.
  TRANSLATE name_pattern USING '*%'.
  group_pattern = groupname.
  TRANSLATE group_pattern USING '*%'.
  IF group_pattern IS INITIAL.
    group_pattern = '%'.
  ENDIF.
  SELECT d~funcname d~area t~stext
    INTO CORRESPONDING FIELDS OF TABLE functions
    FROM tfdir AS d LEFT OUTER JOIN tftit AS t
      ON t~funcname = d~funcname AND t~spras = language
    WHERE d~funcname LIKE name_pattern
      AND d~area LIKE group_pattern.
  IF functions[] IS INITIAL.
    RAISE no_function_found.
  ENDIF.
ENDFUNCTION.
