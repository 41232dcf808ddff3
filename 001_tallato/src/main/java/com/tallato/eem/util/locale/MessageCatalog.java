/*
 * Builds one in-memory table of user-facing message texts, each filed under a string key, a
 * language code and the group name "Lambda". The public constants give callers the key strings to
 * look up. The constructor fills the table by calling six private loader methods in a fixed order,
 * and each loader passes its texts to the inherited addResource. getCurrent builds one shared
 * catalog on its first call and hands back that same object on later calls. Most texts are English
 * only. A small set also has French and Spanish entries, and many texts carry numbered
 * placeholders such as {0} and {1}.
 */
package com.tallato.eem.util.locale;

/**
 * Keeps no per-instance fields of its own. Each text goes to the inherited addResource as four
 * strings: the group, the language, the key and the text. Every call in this class passes "Lambda"
 * as the group and one of "en", "fr" or "es" as the language.
 */
public class MessageCatalog extends BaseMessageCatalog
{
	/**
	 * Stays null until getCurrent runs for the first time and then refers to the catalog that call
	 * built. Nothing in this class sets it back to null, so later getCurrent calls reuse the same
	 * object.
	 */
	private static MessageCatalog theInstance = null;

	/**
	 * Each of these fields is a compile-time String constant, so the Java compiler copies its
	 * value into any class that refers to it. If a key value changes here, those callers must be
	 * recompiled or they keep looking up the old key. Apart from the two keys called out below,
	 * each value spells out its own field name, and that value is the key under which
	 * addResources0 files the text.
	 */
	public static final String VEG_viewSpec_parseErr = "VEG_viewSpec_parseErr";
	/**
	 * The three title keys get English text only. Each text is written in upper case.
	 */
	public static final String VEG_Title_ERROR = "VEG_Title_ERROR";
	public static final String VEG_Title_WARNING = "VEG_Title_WARNING";
	public static final String VEG_Title_INFORMATION = "VEG_Title_INFORMATION";
	/**
	 * These length and value keys take placeholders. For example, MinMaxStrError filled with 3 and
	 * 8 reads "The length of the string should be between 3 and 8", while MaxStrError and
	 * MinStrError each take a single bound in {0}.
	 */
	public static final String VEG_Error_MinMaxStrError = "VEG_Error_MinMaxStrError";
	public static final String VEG_Error_MaxStrError = "VEG_Error_MaxStrError";
	public static final String VEG_Error_MinStrError = "VEG_Error_MinStrError";
	public static final String VEG_Error_MinMaxEqualStrError = "VEG_Error_MinMaxEqualStrError";
	public static final String VEG_Error_MinValueError = "VEG_Error_MinValueError";
	public static final String VEG_Error_BlankErr = "VEG_Error_BlankErr";
	public static final String VEG_Error_SaveDataError = "VEG_Error_SaveDataError";
	/**
	 * Gets a fixed English label with no placeholders in addResources0.
	 */
	public static final String VEG_Table_ComboBoxRendering = "VEG_Table_ComboBoxRendering";

	/**
	 * Three tooltip keys whose English texts are plain sentences without arguments.
	 */
	public static final String VEG_Table_connectTip = "VEG_Table_connectTip";
	public static final String VEG_Table_newFolderTip = "VEG_Table_newFolderTip";
	public static final String VEG_Table_deleteTip = "VEG_Table_deleteTip";

	/**
	 * Five keys for the compass positions plus center. Each is registered with a single
	 * capitalised English word.
	 */
	public static final String VEG_MenuConfig_north = "VEG_MenuConfig_north";
	public static final String VEG_MenuConfig_south = "VEG_MenuConfig_south";
	public static final String VEG_MenuConfig_east = "VEG_MenuConfig_east";
	public static final String VEG_MenuConfig_west = "VEG_MenuConfig_west";
	public static final String VEG_MenuConfig_center = "VEG_MenuConfig_center";

	/**
	 * Shares its English text with GUI_menu_connect further down, but the two are separate keys.
	 * Editing the text of one does not change the other.
	 */
	public static final String VEG_button_connect = "VEG_button_connect";

	/**
	 * Progress-message keys for the save record flow. Their placeholder counts grow with depth:
	 * DumpPanel, DumpTable, DumpField and DumpTreeNode take one argument, DumpTableRow takes two
	 * (table, row), and DumpTableRowDetailPanel takes three.
	 */
	public static final String VEG_SaveRecord_TransformType = "VEG_SaveRecord_TransformType";
	public static final String VEG_SaveRecord_DumpPanel = "VEG_SaveRecord_DumpPanel";
	public static final String VEG_SaveRecord_DumpTable = "VEG_SaveRecord_DumpTable";
	public static final String VEG_SaveRecord_DumpTableRow = "VEG_SaveRecord_DumpTableRow";
	public static final String VEG_SaveRecord_DumpTableRowDetailPanel = "VEG_SaveRecord_DumpTableRowDetailPanel";
	public static final String VEG_SaveRecord_DumpField = "VEG_SaveRecord_DumpField";
	public static final String VEG_SaveRecord_DumpTreeNode = "VEG_SaveRecord_DumpTreeNode";

	/**
	 * Access point keys. Most are column or field labels without arguments. setFile is a file-name
	 * pattern with three placeholders, and addressSearch, unknownFileType and
	 * extractLogConfirmation take one or two arguments each.
	 */
	public static final String PLUGIN_accessPoint_pluginMode = "PLUGIN_accessPoint_pluginMode";
	public static final String PLUGIN_accessPoint_address = "PLUGIN_accessPoint_address";
	public static final String PLUGIN_accessPoint_cartridge = "PLUGIN_accessPoint_cartridge";
	public static final String PLUGIN_accessPoint_hardwareVer = "PLUGIN_accessPoint_hardwareVer";
	public static final String PLUGIN_accessPoint_softwareVer = "PLUGIN_accessPoint_softwareVer";
	public static final String PLUGIN_accessPoint_setFile = "PLUGIN_accessPoint_setFile";
	public static final String PLUGIN_accessPoint_addressSearch = "PLUGIN_accessPoint_addressSearch";
	public static final String PLUGIN_accessPoint_logFileFilterDesc = "PLUGIN_accessPoint_logFileFilterDesc";
	public static final String PLUGIN_accessPoint_logArchiveFilterDesc = "PLUGIN_accessPoint_logArchiveFilterDesc";
	public static final String PLUGIN_accessPoint_unknownFileType = "PLUGIN_accessPoint_unknownFileType";
	public static final String PLUGIN_accessPoint_extractLogConfirmation = "PLUGIN_accessPoint_extractLogConfirmation";

	/**
	 * Registered as "{0}: {1}", the same two-argument shape as GUI_Exceptions_genericException, so
	 * callers must supply both parts.
	 */
	public static final String PLUGIN_msgDlg_logError = "PLUGIN_msgDlg_logError";

	/**
	 * Takes one argument, inserted into a prompt asking for access parameters.
	 */
	public static final String PLUGIN_msgDlg_textPanel = "PLUGIN_msgDlg_textPanel";

	/**
	 * Message dialog keys for folder and tree operations and for search and delete prompts. Only
	 * cantAddNetElement, cantAddNetElemFolder, cantAddFolder, folderName, fieldsEmpty, invalidIP,
	 * accessPointExists, nonEmptyDelete and emptyDelete carry a {0} argument.
	 */
	public static final String PLUGIN_msgDlg_noHelpId = "PLUGIN_msgDlg_noHelpId";
	public static final String PLUGIN_msgDlg_cantFindFolder = "PLUGIN_msgDlg_cantFindFolder";
	public static final String PLUGIN_msgDlg_cantFindBcmMon = "PLUGIN_msgDlg_cantFindBcmMon";
	public static final String PLUGIN_msgDlg_searching = "PLUGIN_msgDlg_searching";
	public static final String PLUGIN_msgDlg_cantAddNetElement = "PLUGIN_msgDlg_cantAddNetElement";
	public static final String PLUGIN_msgDlg_cantAddNetElemFolder = "PLUGIN_msgDlg_cantAddNetElemFolder";
	public static final String PLUGIN_msgDlg_cantAddFolder = "PLUGIN_msgDlg_cantAddFolder";
	public static final String PLUGIN_msgDlg_folderName = "PLUGIN_msgDlg_folderName";
	public static final String PLUGIN_msgDlg_ipStartRange = "PLUGIN_msgDlg_ipStartRange";
	public static final String PLUGIN_msgDlg_ipEndRange = "PLUGIN_msgDlg_ipEndRange";
	public static final String PLUGIN_msgDlg_fieldsEmpty = "PLUGIN_msgDlg_fieldsEmpty";
	public static final String PLUGIN_msgDlg_invalidIP = "PLUGIN_msgDlg_invalidIP";
	public static final String PLUGIN_msgDlg_cantDeleteNonEmptyFolder = "PLUGIN_msgDlg_cantDeleteNonEmptyFolder";
	public static final String PLUGIN_msgDlg_multipleSelDelete = "PLUGIN_msgDlg_multipleSelDelete";
	public static final String PLUGIN_msgDlg_accessPointExists = "PLUGIN_msgDlg_accessPointExists";
	public static final String PLUGIN_msgDlg_cantDeleteConnectedElem = "PLUGIN_msgDlg_cantDeleteConnectedElem";
	public static final String PLUGIN_msgDlg_nonEmptyDelete = "PLUGIN_msgDlg_nonEmptyDelete";
	public static final String PLUGIN_msgDlg_emptyDelete = "PLUGIN_msgDlg_emptyDelete";
	public static final String PLUGIN_msgDlg_noDeviceFound = "PLUGIN_msgDlg_noDeviceFound";

	/**
	 * Connect dialog labels come in two sets with close meanings, upper-case
	 * IPADDRESS/USERID/PASSWORD and lower-case address/userID/password. Each set has its own
	 * English texts, and only the PASSWORD text ends with a colon.
	 */
	public static final String PLUGIN_msgDlg_connectDlg = "PLUGIN_msgDlg_connectDlg";
	public static final String PLUGIN_msgDlg_IPADDRESS = "PLUGIN_msgDlg_IPADDRESS";
	public static final String PLUGIN_msgDlg_USERID = "PLUGIN_msgDlg_USERID";
	public static final String PLUGIN_msgDlg_PASSWORD = "PLUGIN_msgDlg_PASSWORD";
	public static final String PLUGIN_msgDlg_address = "PLUGIN_msgDlg_address";
	public static final String PLUGIN_msgDlg_userID = "PLUGIN_msgDlg_userID";
	public static final String PLUGIN_msgDlg_password = "PLUGIN_msgDlg_password";

	/**
	 * slowOper maps to a long multi-line warning with no arguments. overwrite and saveCfgInfo map
	 * to short fixed texts.
	 */
	public static final String PLUGIN_msgDlg_slowOper = "PLUGIN_msgDlg_slowOper";
	public static final String PLUGIN_msgDlg_overwrite = "PLUGIN_msgDlg_overwrite";
	public static final String PLUGIN_msgDlg_saveCfgInfo = "PLUGIN_msgDlg_saveCfgInfo";

	/**
	 * Fixed single-word status text, English only.
	 */
	public static final String PLUGIN_msgDlg_disconnected = "PLUGIN_msgDlg_disconnected";

	/**
	 * Logon and connection failure keys. All six texts are fixed sentences without placeholders,
	 * so none of them can name the device or field involved.
	 */
	public static final String PLUGIN_msgDlg_cantLogOn = "PLUGIN_msgDlg_cantLogOn";
	public static final String PLUGIN_msgDlg_checkUserPswd = "PLUGIN_msgDlg_checkUserPswd";
	public static final String PLUGIN_msgDlg_cantConnect = "PLUGIN_msgDlg_cantConnect";
	public static final String PLUGIN_msgDlg_needIP = "PLUGIN_msgDlg_needIP";
	public static final String PLUGIN_msgDlg_needUser = "PLUGIN_msgDlg_needUser";
	public static final String PLUGIN_msgDlg_needPswd = "PLUGIN_msgDlg_needPswd";

	/**
	 * cantGetDevType takes two arguments and cartridgeNotInstalled takes one. The other three keys
	 * in this block have fixed texts.
	 */
	public static final String PLUGIN_msgDlg_cantGetDevType = "PLUGIN_msgDlg_cantGetDevType";
	public static final String PLUGIN_msgDlg_cantGetDevVer = "PLUGIN_msgDlg_cantGetDevVer";
	public static final String PLUGIN_msgDlg_cartridgeNotInstalled = "PLUGIN_msgDlg_cartridgeNotInstalled";
	public static final String PLUGIN_msgDlg_okToDownloadCartridge = "PLUGIN_msgDlg_okToDownloadCartridge";
	public static final String PLUGIN_msgDlg_cartridgeDownloadFailed = "PLUGIN_msgDlg_cartridgeDownloadFailed";

	/**
	 * downloadHelp and contextHelp share the same opening sentence. They differ in that
	 * downloadHelp asks a yes/no question while contextHelp gives an instruction, so the dialog
	 * that uses each one must match that shape.
	 */
	public static final String PLUGIN_msgDlg_noPostLoginMsg = "PLUGIN_msgDlg_noPostLoginMsg";
	public static final String PLUGIN_msgDlg_downloadHelp = "PLUGIN_msgDlg_downloadHelp";
	public static final String PLUGIN_msgDlg_contextHelp = "PLUGIN_msgDlg_contextHelp";

	/**
	 * Keys for task, record-handle, alarm-poller and connection-loss messages. noDefRecHandle,
	 * noRecHandle, alarmPollerFailed and alarmPollerFailedRetrieve each take one argument.
	 */
	public static final String PLUGIN_msgDlg_noTaskId = "PLUGIN_msgDlg_noTaskId";
	public static final String PLUGIN_msgDlg_noDefRecHandle = "PLUGIN_msgDlg_noDefRecHandle";
	public static final String PLUGIN_msgDlg_noRecHandle = "PLUGIN_msgDlg_noRecHandle";
	public static final String PLUGIN_msgDlg_alarmPollerDisabled = "PLUGIN_msgDlg_alarmPollerDisabled";
	public static final String PLUGIN_msgDlg_alarmPollerFailed = "PLUGIN_msgDlg_alarmPollerFailed";
	public static final String PLUGIN_msgDlg_alarmPollerFailedRetrieve = "PLUGIN_msgDlg_alarmPollerFailedRetrieve";
	public static final String PLUGIN_msgDlg_lostConn = "PLUGIN_msgDlg_lostConn";
	public static final String PLUGIN_msgDlg_lostConnInactive = "PLUGIN_msgDlg_lostConnInactive";

	/**
	 * Progress lines for directory creation and file extraction. Each takes the path in {0}.
	 */
	public static final String PLUGIN_msgDlg_createDir = "PLUGIN_msgDlg_createDir";
	public static final String PLUGIN_msgDlg_extractFile = "PLUGIN_msgDlg_extractFile";

	/**
	 * skipResource takes the list of skipped nodes as a single {0} argument. skipResourceTitle is
	 * the matching fixed dialog title.
	 */
	public static final String PLUGIN_msgDlg_skipResource = "PLUGIN_msgDlg_skipResource";
	public static final String PLUGIN_msgDlg_skipResourceTitle = "PLUGIN_msgDlg_skipResourceTitle";

	/**
	 * Message and title keys for device validation. The failure title and message each take one
	 * argument, and the success message takes two: the device in {0} and the device type in {1}.
	 */
	public static final String PLUGIN_msgDlg_cantValidateDeviceMsg = "PLUGIN_msgDlg_cantValidateDeviceMsg";
	public static final String PLUGIN_msgDlg_cantValidateDeviceTitle = "PLUGIN_msgDlg_cantValidateDeviceTitle";
	public static final String PLUGIN_msgDlg_validateDeviceSucceedMsg = "PLUGIN_msgDlg_validateDeviceSucceedMsg";
	public static final String PLUGIN_msgDlg_validateDeviceSucceedTitle = "PLUGIN_msgDlg_validateDeviceSucceedTitle";

	/**
	 * Each cut or paste refusal has a paste form and a matching "Drop" form, and each form takes
	 * the offending node name or IP in {0}.
	 */
	public static final String PLUGIN_msgDlg_cutEqualDesc = "PLUGIN_msgDlg_cutEqualDesc";
	public static final String PLUGIN_msgDlg_cutEqualDescDrop = "PLUGIN_msgDlg_cutEqualDescDrop";
	public static final String PLUGIN_msgDlg_pasteSameName = "PLUGIN_msgDlg_pasteSameName";
	public static final String PLUGIN_msgDlg_pasteSameNameDrop = "PLUGIN_msgDlg_pasteSameNameDrop";
	public static final String PLUGIN_msgDlg_pasteSameIp = "PLUGIN_msgDlg_pasteSameIp";
	public static final String PLUGIN_msgDlg_pasteSameIpDrop = "PLUGIN_msgDlg_pasteSameIpDrop";
	public static final String PLUGIN_msgDlg_cutParent = "PLUGIN_msgDlg_cutParent";
	public static final String PLUGIN_msgDlg_cutParentDrop = "PLUGIN_msgDlg_cutParentDrop";

	/**
	 * copyEqualDesc has exactly the same English text as cutEqualDesc, and copyNoAllowChildren the
	 * same as cutNoAllowChildren. Rewording one pair does not touch its twin.
	 */
	public static final String PLUGIN_msgDlg_copyEqualDesc = "PLUGIN_msgDlg_copyEqualDesc";
	public static final String PLUGIN_msgDlg_cutNoAllowChildren = "PLUGIN_msgDlg_cutNoAllowChildren";
	public static final String PLUGIN_msgDlg_cutNoAllowChildrenDrop = "PLUGIN_msgDlg_cutNoAllowChildrenDrop";
	public static final String PLUGIN_msgDlg_copyNoAllowChildren = "PLUGIN_msgDlg_copyNoAllowChildren";
	public static final String PLUGIN_msgDlg_itemSameName = "PLUGIN_msgDlg_itemSameName";
	public static final String PLUGIN_msgDlg_itemEmpty = "PLUGIN_msgDlg_itemEmpty";

	/**
	 * Takes the name of the item being renamed in {0}.
	 */
	public static final String PLUGIN_msgDlg_itemSameNameRename = "PLUGIN_msgDlg_itemSameNameRename";

	/**
	 * Network search dialog keys. networkSearch takes the remaining address count in {0}, and the
	 * two column keys label a two-column table of IP address and status.
	 */
	public static final String PLUGIN_msgDlg_networkSearch = "PLUGIN_msgDlg_networkSearch";
	public static final String PLUGIN_msgDlg_networkSearchTitle = "PLUGIN_msgDlg_networkSearchTitle";
	public static final String PLUGIN_msgDlg_networkSearchKeyColumn = "PLUGIN_msgDlg_networkSearchKeyColumn";
	public static final String PLUGIN_msgDlg_networkSearchMessageColumn = "PLUGIN_msgDlg_networkSearchMessageColumn";
	public static final String PLUGIN_msgDlg_finderFinishing = "PLUGIN_msgDlg_finderFinishing";
	public static final String PLUGIN_msgDlg_finderFinised = "PLUGIN_msgDlg_finderFinised";
	public static final String PLUGIN_msgDlg_welcomeMessage = "PLUGIN_msgDlg_welcomeMessage";
	public static final String PLUGIN_msgDlg_invalidWebPort = "PLUGIN_msgDlg_invalidWebPort";

	/**
	 * Error keys for the update and apply flow. All eleven are registered with fixed English
	 * texts.
	 */
	public static final String AU_errorMessages_readCCProp = "AU_errorMessages_readCCProp";
	public static final String AU_errorMessages_readBEMProp = "AU_errorMessages_readBEMProp";
	public static final String AU_errorMessages_downloadDescFail = "AU_errorMessages_downloadDescFail";
	public static final String AU_errorMessages_readDescFail = "AU_errorMessages_readDescFail";
	public static final String AU_errorMessages_downloadCCFail = "AU_errorMessages_downloadCCFail";
	public static final String AU_errorMessages_verifyVersion = "AU_errorMessages_verifyVersion";
	public static final String AU_errorMessages_modifyVersion = "AU_errorMessages_modifyVersion";
	public static final String AU_errorMessages_applyCC = "AU_errorMessages_applyCC";
	public static final String AU_errorMessages_cannotCopy = "AU_errorMessages_cannotCopy";
	public static final String AU_errorMessages_putIcon = "AU_errorMessages_putIcon";
	public static final String AU_errorMessages_lax = "AU_errorMessages_lax";

	/**
	 * Info keys for the update flow. Several take one file or directory argument, and fileCopied
	 * and deletedFileDir take two.
	 */
	public static final String AU_infoMessages_cancelUpdate = "AU_infoMessages_cancelUpdate";
	public static final String AU_infoMessages_propFileNotFound = "AU_infoMessages_propFileNotFound";
	public static final String AU_infoMessages_downloadSuccess = "AU_infoMessages_downloadSuccess";
	public static final String AU_infoMessages_zipCC = "AU_infoMessages_zipCC";
	public static final String AU_infoMessages_noCC = "AU_infoMessages_noCC";
	public static final String AU_infoMessages_dirCC = "AU_infoMessages_dirCC";
	public static final String AU_infoMessages_backupBemFile = "AU_infoMessages_backupBemFile";
	public static final String AU_infoMessages_itemCCApplied = "AU_infoMessages_itemCCApplied";
	public static final String AU_infoMessages_bemCCApplied = "AU_infoMessages_bemCCApplied";
	public static final String AU_infoMessages_fileCopied = "AU_infoMessages_fileCopied";
	public static final String AU_infoMessages_fileNotFound = "AU_infoMessages_fileNotFound";
	public static final String AU_infoMessages_deletedFileDir = "AU_infoMessages_deletedFileDir";
	public static final String AU_infoMessages_propModified = "AU_infoMessages_propModified";

	/**
	 * Short progress labels for the update flow, with no arguments.
	 */
	public static final String AU_userMessages_checkUpdates = "AU_userMessages_checkUpdates";
	public static final String AU_userMessages_downloadDesc = "AU_userMessages_downloadDesc";
	public static final String AU_userMessages_downloadCC = "AU_userMessages_downloadCC";
	public static final String AU_userMessages_downloadCCDone = "AU_userMessages_downloadCCDone";
	public static final String AU_userMessages_applyCC = "AU_userMessages_applyCC";
	public static final String AU_userMessages_extractingCC = "AU_userMessages_extractingCC";
	public static final String AU_userMessages_done = "AU_userMessages_done";

	// These two keys differ from their constant names
	public static final String GUI_msgDlg_errorMsg = "GUI_msgDlg_5555";
	/**
	 * Both this key and the one above have English, French and Spanish texts in addResources1.
	 * Callers must look these messages up through the constants, because the key strings do not
	 * match the field names.
	 */
	public static final String GUI_msgDlg_warnMsg = "GUI_msgDlg_foo";
	/**
	 * Unlike its neighbours, this key has only an English text, and that text takes one argument.
	 */
	public static final String GUI_msgDlg_errorLoadingProperties = "GUI_msgDlg_errorLoadingProperties";
	public static final String GUI_msgDlg_infoMsg = "GUI_msgDlg_infoMsg";
	public static final String GUI_msgDlg_questionMsg = "GUI_msgDlg_questionMsg";
	public static final String GUI_msgDlg_title = "GUI_msgDlg_title";
	public static final String GUI_msgDlg_error = "GUI_msgDlg_error";
	public static final String GUI_msgDlg_warning = "GUI_msgDlg_warning";
	public static final String GUI_msgDlg_notice = "GUI_msgDlg_notice";
	public static final String GUI_msgDlg_confirm = "GUI_msgDlg_confirm";

	/**
	 * Generic exception text with two placeholders, "{0}: {1}".
	 */
	public static final String GUI_Exceptions_genericException = "GUI_Exceptions_genericException";

	/**
	 * The first three panel keys have texts in all three languages. GUI_panels_title has English
	 * only.
	 */
	public static final String GUI_panels_navPanel = "GUI_panels_navPanel";
	public static final String GUI_panels_taskPanel = "GUI_panels_taskPanel";
	public static final String GUI_panels_contextPanel = "GUI_panels_contextPanel";
	public static final String GUI_panels_title = "GUI_panels_title";

	/**
	 * All four button keys are registered for "en", "fr" and "es".
	 */
	public static final String GUI_button_OK = "GUI_button_OK";
	public static final String GUI_button_OKtoAll = "GUI_button_OKtoAll";
	public static final String GUI_button_Cancel = "GUI_button_Cancel";
	public static final String GUI_button_Help = "GUI_button_Help";

	/**
	 * Registered in English, French and Spanish at the top of addResources2.
	 */
	public static final String GUI_button_Copy = "GUI_button_Copy";

	/**
	 * Menu label keys. They are registered in English only, mostly as single words or short
	 * phrases.
	 */
	public static final String GUI_menu_network = "GUI_menu_network";
	public static final String GUI_menu_newFolder = "GUI_menu_newFolder";
	public static final String GUI_menu_newNetElement = "GUI_menu_newNetElement";
	public static final String GUI_menu_findNetElement = "GUI_menu_findNetElement";
	public static final String GUI_menu_new = "GUI_menu_new";
	public static final String GUI_menu_find = "GUI_menu_find";
	public static final String GUI_menu_delete = "GUI_menu_delete";
	public static final String GUI_menu_rename = "GUI_menu_rename";
	public static final String GUI_menu_retrieveLogs = "GUI_menu_retrieveLogs";
	public static final String GUI_menu_retrieveLogFile = "GUI_menu_retrieveLogFile";
	public static final String GUI_menu_viewLogs = "GUI_menu_viewLogs";
	public static final String GUI_menu_viewLogFile = "GUI_menu_viewLogFile";
	public static final String GUI_menu_netElements = "GUI_menu_netElements";
	public static final String GUI_menu_search = "GUI_menu_search";
	public static final String GUI_menu_connect = "GUI_menu_connect";
	public static final String GUI_menu_disconnect = "GUI_menu_disconnect";
	public static final String GUI_menu_show = "GUI_menu_show";
	public static final String GUI_menu_defaultBlank = "GUI_menu_defaultBlank";
	public static final String GUI_menu_confirmDlg = "GUI_menu_confirmDlg";

	/**
	 * Menu keys for the session and view menus. Of these, only autoRefresh has a matching tooltip
	 * key further down.
	 */
	public static final String GUI_menu_session = "GUI_menu_session";
	public static final String GUI_menu_view = "GUI_menu_view";
	public static final String GUI_menu_refresh = "GUI_menu_refresh";
	public static final String GUI_menu_autoRefresh = "GUI_menu_autoRefresh";

	/**
	 * File menu keys, English only.
	 */
	public static final String GUI_menu_file = "GUI_menu_file";
	public static final String GUI_menu_save = "GUI_menu_save";

	public static final String GUI_menu_tools = "GUI_menu_tools";

	public static final String GUI_menu_help = "GUI_menu_help";
	public static final String GUI_menu_helpContents = "GUI_menu_helpContents";
	public static final String GUI_menu_helpBEM = "GUI_menu_helpBEM";
	public static final String GUI_menu_helpCustomerSupport = "GUI_menu_helpCustomerSupport";
	public static final String GUI_menu_helpAbout = "GUI_menu_helpAbout";

	/**
	 * Save and device menu keys. Their English texts are the phrases quoted inside the slowOper
	 * and skipResource messages, so renaming a menu entry leaves those messages naming the old
	 * label.
	 */
	public static final String GUI_menu_all_save_data = "GUI_menu_all_save_data";
	public static final String GUI_menu_selected_save_data = "GUI_menu_selected_save_data";
	public static final String GUI_menu_config_save_data = "GUI_menu_config_save_data";
	public static final String GUI_menu_admin_save_data = "GUI_menu_admin_save_data";
	public static final String GUI_menu_prog_record_save = "GUI_menu_prog_record_save";
	public static final String GUI_menu_validate_device = "GUI_menu_validate_device";
	public static final String GUI_menu_show_home_page = "GUI_menu_show_home_page";

	/**
	 * Edit menu keys. GUI_menu_Copy and GUI_button_Copy are separate keys with the same English
	 * text.
	 */
	public static final String GUI_menu_Edit = "GUI_menu_Edit";
	public static final String GUI_menu_Cut = "GUI_menu_Cut";
	public static final String GUI_menu_Copy = "GUI_menu_Copy";
	public static final String GUI_menu_Paste = "GUI_menu_Paste";

	public static final String GUI_menu_Exit = "GUI_menu_Exit";

	/**
	 * Preferences and launcher menu keys, English only.
	 */
	public static final String GUI_menu_Preferences = "GUI_menu_Preferences";
	public static final String GUI_menu_menuAutoPatch = "GUI_menu_menuAutoPatch";
	public static final String GUI_menu_menuAppLauncher = "GUI_menu_menuAppLauncher";

	/**
	 * Tooltip keys with fixed English sentences. The autoRefresh tooltip states a fixed 60-second
	 * period as plain text, not as an argument.
	 */
	public static final String GUI_tooltips_refresh = "GUI_tooltips_refresh";
	public static final String GUI_tooltips_disconnect = "GUI_tooltips_disconnect";
	public static final String GUI_tooltips_autoRefresh = "GUI_tooltips_autoRefresh";
	public static final String GUI_tooltips_showWebPage = "GUI_tooltips_showWebPage";
	public static final String GUI_tooltips_validateDevice = "GUI_tooltips_validateDevice";
	public static final String GUI_tooltips_exitApp = "GUI_tooltips_exitApp";
	public static final String GUI_tooltips_helpSensitive = "GUI_tooltips_helpSensitive";

	public static final String GUI_tooltips_deleteTip = "GUI_tooltips_deleteTip";

	/**
	 * Tooltips for the cut, copy and paste actions. Each is a fixed English sentence.
	 */
	public static final String GUI_tooltips_copyTip = "GUI_tooltips_copyTip";
	public static final String GUI_tooltips_cutTip = "GUI_tooltips_cutTip";
	public static final String GUI_tooltips_pasteTip = "GUI_tooltips_pasteTip";

	/**
	 * Two-argument nested-exception text, registered in all three languages with both placeholders
	 * kept in each.
	 */
	public static final String RMT_detail_nested = "RMT_detail_nested";

	/**
	 * Registered in English, French and Spanish, without arguments.
	 */
	public static final String HLP_cs_notFound = "HLP_cs_notFound";

	/**
	 * Keys for bean, pool and descriptor messages. Several take one argument, and
	 * cantCreateRemoteRE and cantCreateRemoteType take three.
	 */
	public static final String FRM_ejb_poolPrevInit = "FRM_ejb_poolPrevInit";

	public static final String FRM_ejb_beanLoaded = "FRM_ejb_beanLoaded";

	public static final String FRM_ejb_noHandler = "FRM_ejb_noHandler";

	public static final String FRM_ejb_parseBeanRoot = "FRM_ejb_parseBeanRoot";
	public static final String FRM_ejb_unknownNode = "FRM_ejb_unknownNode";

	public static final String FRM_ejb_invalidSessionType = "FRM_ejb_invalidSessionType";
	public static final String FRM_ejb_noClassName = "FRM_ejb_noClassName";
	public static final String FRM_ejb_noBeanName = "FRM_ejb_noBeanName";
	public static final String FRM_ejb_noSessionType = "FRM_ejb_noSessionType";
	public static final String FRM_ejb_noTxType = "FRM_ejb_noTxType";

	public static final String FRM_ejb_noEjbCreate = "FRM_ejb_noEjbCreate";

	public static final String FRM_ejb_cantCreateRemoteRE = "FRM_ejb_cantCreateRemoteRE";
	public static final String FRM_ejb_cantCreateRemoteType = "FRM_ejb_cantCreateRemoteType";

	public static final String FRM_ejb_noDescriptorFile = "FRM_ejb_noDescriptorFile";
	public static final String FRM_ejb_cantBindBeanInstance = "FRM_ejb_cantBindBeanInstance";

	public static final String FRM_ejb_couldNotRemoveNonBean = "FRM_ejb_couldNotRemoveNonBean";
	public static final String FRM_ejb_couldntCreateEjb = "FRM_ejb_couldntCreateEjb";

	/**
	 * Naming-service keys. notContext and keyNotBound take the name in {0}, and the rest are
	 * fixed.
	 */
	public static final String FRM_nam_notContext = "FRM_nam_notContext";
	public static final String FRM_nam_couldntDeref = "FRM_nam_couldntDeref";
	public static final String FRM_nam_noSubCtxName = "FRM_nam_noSubCtxName";
	public static final String FRM_nam_keyNotBound = "FRM_nam_keyNotBound";
	public static final String FRM_nam_descr = "FRM_nam_descr";

	/**
	 * Server lifecycle keys. genBean and alreadyRegd take two arguments, and stopAttempt,
	 * failedBeanLoadDep, cantFindInstance, unknownArg, couldntParseServiceFileRoot and
	 * couldntFindPropFile take one each.
	 */
	public static final String FRM_srv_stopAttempt = "FRM_srv_stopAttempt";
	public static final String FRM_srv_genBean = "FRM_srv_genBean";
	public static final String FRM_srv_failedBeanLoadDep = "FRM_srv_failedBeanLoadDep";
	public static final String FRM_srv_alreadyRegd = "FRM_srv_alreadyRegd";
	public static final String FRM_srv_cantFindInstance = "FRM_srv_cantFindInstance";
	public static final String FRM_srv_starting = "FRM_srv_starting";
	public static final String FRM_srv_unknownArg = "FRM_srv_unknownArg";
	public static final String FRM_srv_ready = "FRM_srv_ready";
	public static final String FRM_srv_couldntParseServiceFileRoot = "FRM_srv_couldntParseServiceFileRoot";
	public static final String FRM_srv_couldntFindPropFile = "FRM_srv_couldntFindPropFile";

	/**
	 * Command-line argument errors, each registered as a fixed English sentence.
	 */
	public static final String FRM_utl_parmReq = "FRM_utl_parmReq";
	public static final String FRM_utl_numValReq = "FRM_utl_numValReq";
	public static final String FRM_utl_argReq = "FRM_utl_argReq";

	/**
	 * Web service keys. started takes three arguments, and cantBuildUrlPath takes one.
	 */
	public static final String FRM_web_noServerFound = "FRM_web_noServerFound";
	public static final String FRM_web_cantGetLocalHost = "FRM_web_cantGetLocalHost";
	public static final String FRM_web_disabled = "FRM_web_disabled";
	public static final String FRM_web_cantGetCurDir = "FRM_web_cantGetCurDir";
	public static final String FRM_web_noDocRoot = "FRM_web_noDocRoot";
	public static final String FRM_web_descr = "FRM_web_descr";
	public static final String FRM_web_alreadyRunning = "FRM_web_alreadyRunning";
	public static final String FRM_web_cantBind = "FRM_web_cantBind";
	public static final String FRM_web_started = "FRM_web_started";
	public static final String FRM_web_disabledFuture = "FRM_web_disabledFuture";
	public static final String FRM_web_stopped = "FRM_web_stopped";

	public static final String FRM_web_cantBuildUrlPath = "FRM_web_cantBuildUrlPath";

	/**
	 * Keys for URL, jar and properties-file errors. propertyFileExc takes two arguments, and the
	 * other two take one each.
	 */
	public static final String LAMBDA_msgDlg_URLerror = "LAMBDA_msgDlg_URLerror";

	public static final String LAMBDA_msgDlg_readVerFromJarExc = "LAMBDA_msgDlg_readVerFromJarExc";
	public static final String LAMBDA_msgDlg_propertyFileExc = "LAMBDA_msgDlg_propertyFileExc";

	/**
	 * DEG_error_method shares its English text with GUI_msgDlg_errorMsg and BCMDDA_perf_errorMsg,
	 * but it is registered in English only.
	 */
	public static final String DEG_error_method = "DEG_error_method";

	public static final String DEG_error_wrongKeyForDataRef = "DEG_error_wrongKeyForDataRef";

	public static final String DEG_error_wrongKeyForCommit = "DEG_error_wrongKeyForCommit";

	public static final String DEG_error_NOLOCALSTR = "DEG_error_NOLOCALSTR";

	public static final String DEG_error_NOFOUNDINSTANCE = "DEG_error_NOFOUNDINSTANCE";

	public static final String DEG_error_INVALIDUSERINPUT = "DEG_error_INVALIDUSERINPUT";

	public static final String DEG_error_INVALIDINPUT = "DEG_error_INVALIDINPUT";
	
	public static final String DEG_error_DEVICECOMPONENTISRESTARTING = "DEG_error_DEVICECOMPONENTISRESTARTING";

	/**
	 * Fixed English text that names the setFieldValue call in the message itself.
	 */
	public static final String DEG_internalerror_NOTAVECTOR = "DEG_internalerror_NOTAVECTOR";

	public static final String DEG_event_refresh = "DEG_event_refresh";

	/**
	 * Keys with the BCMDTECTOR_ prefix. A parallel set with the BCMDDA_ prefix is declared below,
	 * and most of its English texts are identical, so a wording change usually has to be made in
	 * both sets.
	 */
	public static final String BCMDTECTOR_BCM_fullName = "BCMDTECTOR_BCM_fullName";
	public static final String BCMDTECTOR_BCM_cartridgeID = "BCMDTECTOR_BCM_cartridgeID";
	public static final String BCMDTECTOR_BCM_bcm = "BCMDTECTOR_BCM_bcm";
	public static final String BCMDTECTOR_BCM_BCMmonitorCommand = "BCMDTECTOR_BCM_BCMmonitorCommand";
	public static final String BCMDTECTOR_BCM_bcmMonitor = "BCMDTECTOR_BCM_bcmMonitor";
	public static final String BCMDTECTOR_BCM_OBProfileTool = "BCMDTECTOR_BCM_OBProfileTool";
	public static final String BCMDTECTOR_BCM_enableOBPerfProfile = "BCMDTECTOR_BCM_enableOBPerfProfile";
	public static final String BCMDTECTOR_BCM_disableOBPerfProfile = "BCMDTECTOR_BCM_disableOBPerfProfile";
	public static final String BCMDTECTOR_BCM_enableOBMemProfile = "BCMDTECTOR_BCM_enableOBMemProfile";
	public static final String BCMDTECTOR_BCM_disableOBMemProfile = "BCMDTECTOR_BCM_disableOBMemProfile";
	public static final String BCMDTECTOR_BCM_resetOBProfile = "BCMDTECTOR_BCM_resetOBProfile";
	public static final String BCMDTECTOR_BCM_dataSchemaTest = "BCMDTECTOR_BCM_dataSchemaTest";
	public static final String BCMDTECTOR_BCM_startSchemaTest = "BCMDTECTOR_BCM_startSchemaTest";
	public static final String BCMDTECTOR_BCM_stopSchemaTest = "BCMDTECTOR_BCM_stopSchemaTest";
	public static final String BCMDTECTOR_BCM_resetSchemaTest = "BCMDTECTOR_BCM_resetSchemaTest";
	public static final String BCMDTECTOR_BCM_finishedDataTest = "BCMDTECTOR_BCM_finishedDataTest";
	public static final String BCMDTECTOR_BCM_connectionError = "BCMDTECTOR_BCM_connectionError";
	public static final String BCMDTECTOR_BCM_bcmMonLaunchError = "BCMDTECTOR_BCM_bcmMonLaunchError";
	public static final String BCMDTECTOR_BCM_XMLConfigError = "BCMDTECTOR_BCM_XMLConfigError";
	public static final String BCMDTECTOR_BCM_disconnectConfirm = "BCMDTECTOR_BCM_disconnectConfirm";
	public static final String BCMDTECTOR_BCM_connectUpdate = "BCMDTECTOR_BCM_connectUpdate";
	public static final String BCMDTECTOR_BCM_idUpdate = "BCMDTECTOR_BCM_idUpdate";
	public static final String BCMDTECTOR_BCM_dataTest = "BCMDTECTOR_BCM_dataTest";

	/**
	 * Data test report fragments. Several begin or end with \n so that they can be joined into a
	 * multi-line report.
	 */
	public static final String BCMDTECTOR_BCM_dataEngineConnected = "BCMDTECTOR_BCM_dataEngineConnected";
	public static final String BCMDTECTOR_BCM_dataTestBegin = "BCMDTECTOR_BCM_dataTestBegin";
	public static final String BCMDTECTOR_BCM_dataTestEnd = "BCMDTECTOR_BCM_dataTestEnd";
	public static final String BCMDTECTOR_BCM_dataTestResults = "BCMDTECTOR_BCM_dataTestResults";
	public static final String BCMDTECTOR_BCM_enterAccessParameters = "BCMDTECTOR_BCM_enterAccessParameters";
	public static final String BCMDTECTOR_BCM_sendFileNotice = "BCMDTECTOR_BCM_sendFileNotice";

	/**
	 * Error keys for the device data adaptor. Most take the failure detail in {0}, and
	 * loginFailException takes three arguments.
	 */
	public static final String BCMDTECTOR_error_FailToConnect = "BCMDTECTOR_error_FailToConnect";
	public static final String BCMDTECTOR_error_noResp = "BCMDTECTOR_error_noResp";
	public static final String BCMDTECTOR_error_userhasLoggedin = "BCMDTECTOR_error_userhasLoggedin";
	public static final String BCMDTECTOR_error_userCannotLogin = "BCMDTECTOR_error_userCannotLogin";
	public static final String BCMDTECTOR_error_createInstance = "BCMDTECTOR_error_createInstance";
	public static final String BCMDTECTOR_error_deleteInstance = "BCMDTECTOR_error_deleteInstance";
	public static final String BCMDTECTOR_error_enumerateInstanceKeys = "BCMDTECTOR_error_enumerateInstanceKeys";
	public static final String BCMDTECTOR_error_enumerateInstances = "BCMDTECTOR_error_enumerateInstances";
	public static final String BCMDTECTOR_error_getInstance = "BCMDTECTOR_error_getInstance";
	public static final String BCMDTECTOR_error_getProperty = "BCMDTECTOR_error_getProperty";
	public static final String BCMDTECTOR_error_setInstance = "BCMDTECTOR_error_setInstance";
	public static final String BCMDTECTOR_error_associatorNames = "BCMDTECTOR_error_associatorNames";
	public static final String BCMDTECTOR_error_references = "BCMDTECTOR_error_references";
	public static final String BCMDTECTOR_error_associators = "BCMDTECTOR_error_associators";
	public static final String BCMDTECTOR_error_referenceNames = "BCMDTECTOR_error_referenceNames";
	public static final String BCMDTECTOR_error_invokeMethod = "BCMDTECTOR_error_invokeMethod";
	public static final String BCMDTECTOR_error_XMLERROR = "BCMDTECTOR_error_XMLERROR";
	public static final String BCMDTECTOR_error_CONNECTIONREFUSED = "BCMDTECTOR_error_CONNECTIONREFUSED";
	public static final String BCMDTECTOR_error_EMPTYRESPONSE = "BCMDTECTOR_error_EMPTYRESPONSE";
	public static final String BCMDTECTOR_error_internalLoginFailure = "BCMDTECTOR_error_internalLoginFailure";
	public static final String BCMDTECTOR_error_cantReadViewSpec = "BCMDTECTOR_error_cantReadViewSpec";
	public static final String BCMDTECTOR_error_deviceLoginError = "BCMDTECTOR_error_deviceLoginError";
	public static final String BCMDTECTOR_error_deviceLoginFailure = "BCMDTECTOR_error_deviceLoginFailure";
	public static final String BCMDTECTOR_error_loginFailException = "BCMDTECTOR_error_loginFailException";
	public static final String BCMDTECTOR_error_dataException = "BCMDTECTOR_error_dataException";
	public static final String BCMDTECTOR_error_manipulateException = "BCMDTECTOR_error_manipulateException";
	public static final String BCMDTECTOR_error_cantStartDataTest = "BCMDTECTOR_error_cantStartDataTest";
	public static final String BCMDTECTOR_error_testFileNotFound = "BCMDTECTOR_error_testFileNotFound";
	public static final String BCMDTECTOR_error_readTestFileCantStart = "BCMDTECTOR_error_readTestFileCantStart";
	public static final String BCMDTECTOR_error_readTestFileFailure = "BCMDTECTOR_error_readTestFileFailure";
	public static final String BCMDTECTOR_error_testReadError = "BCMDTECTOR_error_testReadError";

	/**
	 * Two error-code keys with short fixed English texts.
	 */
	public static final String BCMDTECTOR_error_CIM_ERR_NOT_FOUND = "BCMDTECTOR_error_CIM_ERR_NOT_FOUND";
	public static final String BCMDTECTOR_error_CIM_ERR_FAILED = "BCMDTECTOR_error_CIM_ERR_FAILED";

	/**
	 * Field labels and default values for the access parameter form, plus system information
	 * labels.
	 */
	public static final String BCMDTECTOR_tags_ipAddress = "BCMDTECTOR_tags_ipAddress";
	public static final String BCMDTECTOR_tags_RWcommunityString = "BCMDTECTOR_tags_RWcommunityString";
	public static final String BCMDTECTOR_tags_defCommunityString = "BCMDTECTOR_tags_defCommunityString";
	public static final String BCMDTECTOR_tags_userName = "BCMDTECTOR_tags_userName";
	public static final String BCMDTECTOR_tags_password = "BCMDTECTOR_tags_password";
	public static final String BCMDTECTOR_tags_defUserName = "BCMDTECTOR_tags_defUserName";

	/**
	 * System information labels. sysSwVersion takes two arguments, release and build.
	 */
	public static final String BCMDTECTOR_tags_systemName = "BCMDTECTOR_tags_systemName";
	public static final String BCMDTECTOR_tags_systemDescription = "BCMDTECTOR_tags_systemDescription";
	public static final String BCMDTECTOR_tags_systemContact = "BCMDTECTOR_tags_systemContact";
	public static final String BCMDTECTOR_tags_systemLocation = "BCMDTECTOR_tags_systemLocation";
	public static final String BCMDTECTOR_tags_systemLastChangeTime = "BCMDTECTOR_tags_systemLastChangeTime";
	public static final String BCMDTECTOR_tags_systemHardwareVer = "BCMDTECTOR_tags_systemHardwareVer";
	public static final String BCMDTECTOR_tags_systemSoftwareVer = "BCMDTECTOR_tags_systemSoftwareVer";
	public static final String BCMDTECTOR_tags_build = "BCMDTECTOR_tags_build";
	public static final String BCMDTECTOR_tags_sysSwVersion = "BCMDTECTOR_tags_sysSwVersion";
	public static final String BCMDTECTOR_tags_beta = "BCMDTECTOR_tags_beta";
	public static final String BCMDTECTOR_tags_rc = "BCMDTECTOR_tags_rc";
	public static final String BCMDTECTOR_tags_sysHwVersion = "BCMDTECTOR_tags_sysHwVersion";
	public static final String BCMDTECTOR_tags_BCMConnect = "BCMDTECTOR_tags_BCMConnect";
	public static final String BCMDTECTOR_tags_status = "BCMDTECTOR_tags_status";

	/**
	 * Same six message kinds as the GUI_msgDlg keys. The first five are registered in English,
	 * French and Spanish; BCMDDA_perf_title has texts identical to GUI_msgDlg_title, and
	 * BCMDDA_perf_error identical to GUI_msgDlg_error.
	 */
	public static final String BCMDDA_perf_errorMsg = "BCMDDA_perf_errorMsg";
	public static final String BCMDDA_perf_warnMsg = "BCMDDA_perf_warnMsg";
	public static final String BCMDDA_perf_infoMsg = "BCMDDA_perf_infoMsg";
	public static final String BCMDDA_perf_questionMsg = "BCMDDA_perf_questionMsg";
	public static final String BCMDDA_perf_title = "BCMDDA_perf_title";
	public static final String BCMDDA_perf_error = "BCMDDA_perf_error";

	/**
	 * Its English text matches BCMDTECTOR_BCM_fullName, but the two are separate keys.
	 */
	public static final String BCMDDA_BCM_fullName = "BCMDDA_BCM_fullName";

	public static final String BCMDDA_BCM_cartridgeID = "BCMDDA_BCM_cartridgeID";
	public static final String BCMDDA_BCM_bcm = "BCMDDA_BCM_bcm";
	public static final String BCMDDA_BCM_BCMmonitorCommand = "BCMDDA_BCM_BCMmonitorCommand";
	public static final String BCMDDA_BCM_bcmMonitor = "BCMDDA_BCM_bcmMonitor";
	public static final String BCMDDA_BCM_OBProfileTool = "BCMDDA_BCM_OBProfileTool";
	public static final String BCMDDA_BCM_enableOBPerfProfile = "BCMDDA_BCM_enableOBPerfProfile";
	public static final String BCMDDA_BCM_disableOBPerfProfile = "BCMDDA_BCM_disableOBPerfProfile";
	public static final String BCMDDA_BCM_enableOBMemProfile = "BCMDDA_BCM_enableOBMemProfile";
	public static final String BCMDDA_BCM_disableOBMemProfile = "BCMDDA_BCM_disableOBMemProfile";
	public static final String BCMDDA_BCM_resetOBProfile = "BCMDDA_BCM_resetOBProfile";
	public static final String BCMDDA_BCM_dataSchemaTest = "BCMDDA_BCM_dataSchemaTest";
	public static final String BCMDDA_BCM_startSchemaTest = "BCMDDA_BCM_startSchemaTest";
	public static final String BCMDDA_BCM_stopSchemaTest = "BCMDDA_BCM_stopSchemaTest";
	public static final String BCMDDA_BCM_resetSchemaTest = "BCMDDA_BCM_resetSchemaTest";
	public static final String BCMDDA_BCM_finishedDataTest = "BCMDDA_BCM_finishedDataTest";
	public static final String BCMDDA_BCM_connectionError = "BCMDDA_BCM_connectionError";
	public static final String BCMDDA_BCM_bcmMonLaunchError = "BCMDDA_BCM_bcmMonLaunchError";
	public static final String BCMDDA_BCM_XMLConfigError = "BCMDDA_BCM_XMLConfigError";
	public static final String BCMDDA_BCM_disconnectConfirm = "BCMDDA_BCM_disconnectConfirm";
	public static final String BCMDDA_BCM_connectUpdate = "BCMDDA_BCM_connectUpdate";
	public static final String BCMDDA_BCM_idUpdate = "BCMDDA_BCM_idUpdate";
	public static final String BCMDDA_BCM_dataTest = "BCMDDA_BCM_dataTest";

	public static final String BCMDDA_BCM_dataEngineConnected = "BCMDDA_BCM_dataEngineConnected";
	public static final String BCMDDA_BCM_dataTestBegin = "BCMDDA_BCM_dataTestBegin";
	public static final String BCMDDA_BCM_dataTestEnd = "BCMDDA_BCM_dataTestEnd";
	public static final String BCMDDA_BCM_dataTestResults = "BCMDDA_BCM_dataTestResults";
	public static final String BCMDDA_BCM_enterAccessParameters = "BCMDDA_BCM_enterAccessParameters";

	public static final String BCMDDA_BCM_sendFileNotice = "BCMDDA_BCM_sendFileNotice";

	/**
	 * SNMP keys exist only under the BCMDDA_ prefix. createError takes one argument;
	 * supportDeviceTypeError has no placeholder and ends in a colon and a space.
	 */
	public static final String BCMDDA_SNMP_createError = "BCMDDA_SNMP_createError";
	public static final String BCMDDA_SNMP_supportDeviceTypeError = "BCMDDA_SNMP_supportDeviceTypeError";

	/**
	 * This key and the adaptor error keys after it mirror the BCMDTECTOR_error_ set name for name,
	 * and their English texts match.
	 */
	public static final String BCMDDA_error_FailToConnect = "BCMDDA_error_FailToConnect";
	public static final String BCMDDA_error_noResp = "BCMDDA_error_noResp";

	public static final String BCMDDA_error_userhasLoggedin = "BCMDDA_error_userhasLoggedin";
	public static final String BCMDDA_error_userCannotLogin = "BCMDDA_error_userCannotLogin";
	public static final String BCMDDA_error_createInstance = "BCMDDA_error_createInstance";
	public static final String BCMDDA_error_deleteInstance = "BCMDDA_error_deleteInstance";
	public static final String BCMDDA_error_enumerateInstanceKeys = "BCMDDA_error_enumerateInstanceKeys";
	public static final String BCMDDA_error_enumerateInstances = "BCMDDA_error_enumerateInstances";
	public static final String BCMDDA_error_getInstance = "BCMDDA_error_getInstance";
	public static final String BCMDDA_error_getProperty = "BCMDDA_error_getProperty";
	public static final String BCMDDA_error_setInstance = "BCMDDA_error_setInstance";
	public static final String BCMDDA_error_associatorNames = "BCMDDA_error_associatorNames";
	public static final String BCMDDA_error_references = "BCMDDA_error_references";
	public static final String BCMDDA_error_associators = "BCMDDA_error_associators";

	public static final String BCMDDA_error_referenceNames = "BCMDDA_error_referenceNames";
	public static final String BCMDDA_error_invokeMethod = "BCMDDA_error_invokeMethod";
	public static final String BCMDDA_error_XMLERROR = "BCMDDA_error_XMLERROR";
	public static final String BCMDDA_error_CONNECTIONREFUSED = "BCMDDA_error_CONNECTIONREFUSED";

	public static final String BCMDDA_error_EMPTYRESPONSE = "BCMDDA_error_EMPTYRESPONSE";
	public static final String BCMDDA_error_internalLoginFailure = "BCMDDA_error_internalLoginFailure";
	public static final String BCMDDA_error_cantReadViewSpec = "BCMDDA_error_cantReadViewSpec";

	public static final String BCMDDA_error_deviceLoginError = "BCMDDA_error_deviceLoginError";
	public static final String BCMDDA_error_deviceLoginFailure = "BCMDDA_error_deviceLoginFailure";
	public static final String BCMDDA_error_loginFailException = "BCMDDA_error_loginFailException";
	public static final String BCMDDA_error_dataException = "BCMDDA_error_dataException";
	public static final String BCMDDA_error_manipulateException = "BCMDDA_error_manipulateException";
	public static final String BCMDDA_error_cantStartDataTest = "BCMDDA_error_cantStartDataTest";
	public static final String BCMDDA_error_testFileNotFound = "BCMDDA_error_testFileNotFound";
	public static final String BCMDDA_error_readTestFileCantStart = "BCMDDA_error_readTestFileCantStart";
	public static final String BCMDDA_error_readTestFileFailure = "BCMDDA_error_readTestFileFailure";
	public static final String BCMDDA_error_testReadError = "BCMDDA_error_testReadError";

	/**
	 * Mirrors the two BCMDTECTOR_ error-code keys with the same texts.
	 */
	public static final String BCMDDA_error_CIM_ERR_NOT_FOUND = "BCMDDA_error_CIM_ERR_NOT_FOUND";
	public static final String BCMDDA_error_CIM_ERR_FAILED = "BCMDDA_error_CIM_ERR_FAILED";

	/**
	 * Mirrors the BCMDTECTOR_tags_ labels. Their texts are identical except for tags_status, whose
	 * English text differs between the two prefixes.
	 */
	public static final String BCMDDA_tags_ipAddress = "BCMDDA_tags_ipAddress";
	public static final String BCMDDA_tags_RWcommunityString = "BCMDDA_tags_RWcommunityString";
	public static final String BCMDDA_tags_defCommunityString = "BCMDDA_tags_defCommunityString";
	public static final String BCMDDA_tags_userName = "BCMDDA_tags_userName";
	public static final String BCMDDA_tags_password = "BCMDDA_tags_password";
	public static final String BCMDDA_tags_defUserName = "BCMDDA_tags_defUserName";

	public static final String BCMDDA_tags_systemName = "BCMDDA_tags_systemName";
	public static final String BCMDDA_tags_systemDescription = "BCMDDA_tags_systemDescription";
	public static final String BCMDDA_tags_systemContact = "BCMDDA_tags_systemContact";
	public static final String BCMDDA_tags_systemLocation = "BCMDDA_tags_systemLocation";
	public static final String BCMDDA_tags_systemLastChangeTime = "BCMDDA_tags_systemLastChangeTime";
	public static final String BCMDDA_tags_systemHardwareVer = "BCMDDA_tags_systemHardwareVer";
	public static final String BCMDDA_tags_systemSoftwareVer = "BCMDDA_tags_systemSoftwareVer";
	public static final String BCMDDA_tags_build = "BCMDDA_tags_build";
	public static final String BCMDDA_tags_sysSwVersion = "BCMDDA_tags_sysSwVersion";
	public static final String BCMDDA_tags_beta = "BCMDDA_tags_beta";
	public static final String BCMDDA_tags_rc = "BCMDDA_tags_rc";
	public static final String BCMDDA_tags_sysHwVersion = "BCMDDA_tags_sysHwVersion";
	public static final String BCMDDA_tags_BCMConnect = "BCMDDA_tags_BCMConnect";
	public static final String BCMDDA_tags_status = "BCMDDA_tags_status";

	/**
	 * Six extra keys with no BCMDTECTOR_ counterpart. addResources5 gives each of them the same
	 * English text as one of BCMDDA_tags_sysHwVersion, BCMConnect or status.
	 */
	public static final String BCMDDA_CIMERRORID_sysHwVersion = "BCMDDA_CIMERRORID_sysHwVersion";
	public static final String BCMDDA_CIMERRORID_BCMConnect = "BCMDDA_CIMERRORID_BCMConnect";
	public static final String BCMDDA_CIMERRORID_status = "BCMDDA_CIMERRORID_status";
	public static final String BCMDDA_CIMERRORPA_sysHwVersion = "BCMDDA_CIMERRORPA_sysHwVersion";
	public static final String BCMDDA_CIMERRORPA_BCMConnect = "BCMDDA_CIMERRORPA_BCMConnect";
	public static final String BCMDDA_CIMERRORPA_status = "BCMDDA_CIMERRORPA_status";

	/**
	 * First of the six loaders the constructor runs. It registers the VEG_ keys and the PLUGIN_
	 * keys up to validateDeviceSucceedMsg, in English only.
	 */
	private void addResources0()
	{
		// The first VEG_ entries are fixed titles and labels. The string-length errors that follow
		// rely on the caller filling their placeholders.
		addResource("Lambda", "en", VEG_viewSpec_parseErr, "Error in parsing the View Spec");
		addResource("Lambda", "en", VEG_Title_ERROR, "ERROR");
		addResource("Lambda", "en", VEG_Title_WARNING, "WARNING");
		addResource("Lambda", "en", VEG_Title_INFORMATION, "INFORMATION");
		// Two placeholders: with 4 and 10 the text reads "The length of the string should be
		// between 4 and 10".
		addResource("Lambda", "en", VEG_Error_MinMaxStrError, "The length of the string should be between {0} and {1}");
		addResource("Lambda", "en", VEG_Error_MaxStrError, "The length of the string should be equal to or less than {0}");
		addResource("Lambda", "en", VEG_Error_MinStrError, "The length of the string should be equal to or more than {0}");
		// Exact-length form: with 5 the text reads "The length of the string should be of size 5".
		addResource("Lambda", "en", VEG_Error_MinMaxEqualStrError, "The length of the string should be of size {0}");
		addResource("Lambda", "en", VEG_Error_MinValueError, "The minimum value should be {0}");
		addResource("Lambda", "en", VEG_Error_BlankErr, "The value can not be blank.");
		addResource("Lambda", "en", VEG_Error_SaveDataError, "Unable to save screen data.");
		addResource("Lambda", "en", VEG_Table_ComboBoxRendering, "Click for combo box");
		addResource("Lambda", "en", VEG_Table_connectTip, "Connect to the selected network device");
		addResource("Lambda", "en", VEG_Table_newFolderTip, "Add a new folder");
		addResource("Lambda", "en", VEG_Table_deleteTip, "Delete the selected object");
		addResource("Lambda", "en", VEG_MenuConfig_north, "North");
		addResource("Lambda", "en", VEG_MenuConfig_south, "South");
		addResource("Lambda", "en", VEG_MenuConfig_east, "East");
		addResource("Lambda", "en", VEG_MenuConfig_west, "West");
		addResource("Lambda", "en", VEG_MenuConfig_center, "Center");
		addResource("Lambda", "en", VEG_button_connect, "Connect");
		// The save record progress texts start here. Each one names what is being read, with one
		// to three placeholders.
		addResource("Lambda", "en", VEG_SaveRecord_TransformType, "Transforming programming record data to {0} format");
		addResource("Lambda", "en", VEG_SaveRecord_DumpPanel, "Retrieving data for panel {0}");
		addResource("Lambda", "en", VEG_SaveRecord_DumpTable, "Retrieving data for table {0}");
		addResource("Lambda", "en", VEG_SaveRecord_DumpTableRow, "Retrieving data for table {0}, row {1}");
		// Three placeholders: with "Lines", "2" and "Detail" the text reads "Retrieving data for
		// table Lines, row 2, detail panel Detail".
		addResource("Lambda", "en", VEG_SaveRecord_DumpTableRowDetailPanel, "Retrieving data for table {0}, row {1}, detail panel {2}");
		addResource("Lambda", "en", VEG_SaveRecord_DumpField, "Retrieving data for field {0}");
		addResource("Lambda", "en", VEG_SaveRecord_DumpTreeNode, "Retrieving data for task bullet {0}");
		addResource("Lambda", "en", PLUGIN_accessPoint_pluginMode, "AccessPointPluginMode");
		addResource("Lambda", "en", PLUGIN_accessPoint_address, "Address");
		addResource("Lambda", "en", PLUGIN_accessPoint_cartridge, "Cartridge");
		addResource("Lambda", "en", PLUGIN_accessPoint_hardwareVer, "Hardware Version");
		addResource("Lambda", "en", PLUGIN_accessPoint_softwareVer, "Software Version");
		// File-name pattern with three adjacent placeholders. Filled with "logs/", "node" and "3"
		// it yields "logs/node-3.log", and the only separator it adds itself is the dash before
		// the last part.
		addResource("Lambda", "en", PLUGIN_accessPoint_setFile, "{0}{1}-{2}.log");
		addResource("Lambda", "en", PLUGIN_accessPoint_addressSearch, "Enter the range of addresses in which to search for {0} network elements.");
		// The file extensions appear only inside the text here. Changing them does not change any
		// file filter.
		addResource("Lambda", "en", PLUGIN_accessPoint_logFileFilterDesc, "Network Element log files (*.log, *.dlog, *.systemlog)");
		addResource("Lambda", "en", PLUGIN_accessPoint_logArchiveFilterDesc, "Network Element log archives (*.tar)");
		addResource("Lambda", "en", PLUGIN_accessPoint_unknownFileType, "Log browser cannot open file {0}");
		addResource("Lambda", "en", PLUGIN_accessPoint_extractLogConfirmation, "Do you want to extract the contents of {0} to directory {1}?");
		// Filled with "Load" and "timeout", this gives "Load: timeout".
		addResource("Lambda", "en", PLUGIN_msgDlg_logError, "{0}: {1}");
		addResource("Lambda", "en", PLUGIN_msgDlg_textPanel, "Enter the access parameters for the {0} device");
		addResource("Lambda", "en", PLUGIN_msgDlg_noHelpId, "No Active Help ID");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantFindFolder, "Cannot find a folder!");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantFindBcmMon, "BCM Monitor Application registration was not found.");
		addResource("Lambda", "en", PLUGIN_msgDlg_searching, "Searching for network elements");
		// Three parallel tree-insertion failure texts. Each takes the reason or item in {0}.
		addResource("Lambda", "en", PLUGIN_msgDlg_cantAddNetElement, "Could not add Network Element to tree: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantAddNetElemFolder, "Could not add Network Element Folder to tree: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantAddFolder, "Could not add folder to tree: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_folderName, "{0} addresses");
		addResource("Lambda", "en", PLUGIN_msgDlg_ipStartRange, "Start of IP Address range");
		addResource("Lambda", "en", PLUGIN_msgDlg_ipEndRange, "End of IP Address range");
		// Takes the list of missing field names as one {0} argument, so the caller joins the names
		// before passing them.
		addResource("Lambda", "en", PLUGIN_msgDlg_fieldsEmpty, "The following fields are required: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_invalidIP, "Invalid IP format: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantDeleteNonEmptyFolder, "Cannot delete a folder that contains connected network elements.");
		addResource("Lambda", "en", PLUGIN_msgDlg_multipleSelDelete, "Are you sure you want to delete all the selected items?");
		addResource("Lambda", "en", PLUGIN_msgDlg_accessPointExists, "A network element with IP address {0} already exists in this folder.");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantDeleteConnectedElem, "Cannot delete a connected network element.");
		// nonEmptyDelete and emptyDelete differ only in the "and all of its children" clause.
		// Callers pick between them by whether the node has children.
		addResource("Lambda", "en", PLUGIN_msgDlg_nonEmptyDelete, "Are you sure you want to delete {0} and all of its children?");
		addResource("Lambda", "en", PLUGIN_msgDlg_emptyDelete, "Are you sure you want to delete {0}?");
		addResource("Lambda", "en", PLUGIN_msgDlg_noDeviceFound, "No network elements found");
		addResource("Lambda", "en", PLUGIN_msgDlg_connectDlg, "Connect Dialog");
		addResource("Lambda", "en", PLUGIN_msgDlg_IPADDRESS, "IP Address");
		addResource("Lambda", "en", PLUGIN_msgDlg_USERID, "User ID");
		// The upper-case PASSWORD label includes a trailing colon, while IPADDRESS and USERID do
		// not.
		addResource("Lambda", "en", PLUGIN_msgDlg_PASSWORD, "Password:");
		addResource("Lambda", "en", PLUGIN_msgDlg_address, "address");
		addResource("Lambda", "en", PLUGIN_msgDlg_userID, "userID");
		addResource("Lambda", "en", PLUGIN_msgDlg_password, "password");
		// All the parts are string literals, so the whole concatenation is one compile-time
		// constant. The \n escapes split it into separate lines, and the \" escapes put quote
		// marks around the two save option names. The durations in the text are literal words, not
		// placeholders.
		addResource("Lambda", "en", PLUGIN_msgDlg_slowOper, "Warning:  Allow at least 45 minutes for \"Save Configuration Data\" and \"Save All Data\" of" + " a minimally"
				+ " equipped system.\n" + "Programming Record time increases with the number of entries in the Telephony Sets" + " and Lines tables"
				+ " at the rate of appr. 30 seconds per active set\n" + "and active application DN, and 7 seconds per active physical line and active" + " VoIP line (best case, over LAN). \n"
				+ "Inactive DNs and Lines, All DNs and Lines are NOT included in \"Save Configuration Data\" and " + "\"Save All Data\".\n"
				+ "Several hours may be needed to complete Save Programming Record for a large BCM system (e.g. over 100 sets)." + "\n" + "\nWarning:  The Programming Record is "
				+ "dynamically generated under Element Manager control.  You will not be able to use this Element Manager\n"
				+ "session to manage the BCM until the Programming Record has completed.");
		addResource("Lambda", "en", PLUGIN_msgDlg_overwrite, "Overwrite existing file?");
		addResource("Lambda", "en", PLUGIN_msgDlg_saveCfgInfo, "Saving Configuration Information. Please Wait...");
		addResource("Lambda", "en", PLUGIN_msgDlg_disconnected, "Disconnected");

		// These six connection prompts have fixed English texts with no arguments.
		addResource("Lambda", "en", PLUGIN_msgDlg_cantLogOn, "Cannot log on to device.");
		addResource("Lambda", "en", PLUGIN_msgDlg_checkUserPswd, "Please check the user ID and password and try again.");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantConnect, "Cannot connect to this device.");
		addResource("Lambda", "en", PLUGIN_msgDlg_needIP, "Please provide the IP address of the device");
		addResource("Lambda", "en", PLUGIN_msgDlg_needUser, "A user ID is required");
		addResource("Lambda", "en", PLUGIN_msgDlg_needPswd, "A password is required");

		// Two arguments: {0} goes inside the quote marks and {1} at the end of the sentence.
		addResource("Lambda", "en", PLUGIN_msgDlg_cantGetDevType, "Detector '{0}' cannot determine the device type for {1}.");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantGetDevVer, "Could not retrieve version information from device.");
		addResource("Lambda", "en", PLUGIN_msgDlg_cartridgeNotInstalled, "The required cartridge ({0}) is not currently installed.");
		addResource("Lambda", "en", PLUGIN_msgDlg_okToDownloadCartridge, "Please click 'OK' to begin cartridge download.");
		addResource("Lambda", "en", PLUGIN_msgDlg_cartridgeDownloadFailed, "The cartridge download failed.  Cannot connect to this device.");

		// Fixed text that names the provider it failed to reach.
		addResource("Lambda", "en", PLUGIN_msgDlg_noPostLoginMsg, "Could not retrieve post login message from BCM_AccountManagementService provider.");
		// Two literals joined at compile time. Note the two spaces after the first sentence, which
		// come from the first literal.
		addResource("Lambda", "en", PLUGIN_msgDlg_downloadHelp, "Context sensitive help has not been installed.  " + "Do you want to start the Application Launcher to "
				+ "download the Element Manager Context Help?");
		addResource("Lambda", "en", PLUGIN_msgDlg_contextHelp, "Context sensitive help has not been installed.  " + "Start the Application Launcher to "
				+ "download the Element Manager Context Help.");

		// The task ID text is all lower case, as are the two record-handle texts after it, each of
		// which takes one argument.
		addResource("Lambda", "en", PLUGIN_msgDlg_noTaskId, "could not get task ID");
		addResource("Lambda", "en", PLUGIN_msgDlg_noDefRecHandle, "could not get default record handle from {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_noRecHandle, "could not get record handle of {0} object");
		addResource("Lambda", "en", PLUGIN_msgDlg_alarmPollerDisabled, "alarm poller was manually disabled.");
		// The argument sits on a line of its own, between two \n breaks.
		addResource("Lambda", "en", PLUGIN_msgDlg_alarmPollerFailed, "Could not start alarm poller:\n{0}\nPlease contact Examplecorp Technical Support.");
		addResource("Lambda", "en", PLUGIN_msgDlg_alarmPollerFailedRetrieve, "Device {0} failed while attempting to retrieve alarm counts.");
		addResource("Lambda", "en", PLUGIN_msgDlg_lostConn, "The device connection has been lost.");
		// Built from two literals. The second begins with a space so the words do not run
		// together.
		addResource("Lambda", "en", PLUGIN_msgDlg_lostConnInactive, "The connection has been closed due to inactivity or inability to contact" + " the device.");

		addResource("Lambda", "en", PLUGIN_msgDlg_createDir, "creating directory: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_extractFile, "extracting file: {0}");

		// The node list in {0} is followed by a blank line (two \n in a row) and then two more
		// lines of advice.
		addResource("Lambda", "en", PLUGIN_msgDlg_skipResource, "The following nodes will not be saved: {0}" + "\n" + "\nYou can save these nodes by Save Selected Data option\n"
				+ "and selecting these specific nodes.");
		addResource("Lambda", "en", PLUGIN_msgDlg_skipResourceTitle, "Saving data");

		// Failure message and title each take the device in {0}. In the success message, {0} is
		// the device and {1} its type, split across two lines by \n.
		addResource("Lambda", "en", PLUGIN_msgDlg_cantValidateDeviceMsg, "Unable to validate device: {0}\nDevice Type Unknown");
		addResource("Lambda", "en", PLUGIN_msgDlg_cantValidateDeviceTitle, "Validate device {0} failed");
		addResource("Lambda", "en", PLUGIN_msgDlg_validateDeviceSucceedMsg, "{0} Device Validated Successfully\nDevice type is {1}");
	}
	
	/**
	 * Second loader. It continues the PLUGIN_ keys, then registers the update-flow keys and the
	 * GUI message, panel and button keys, the last of which come in three languages.
	 */
	private void addResources1()
	{
		addResource("Lambda", "en", PLUGIN_msgDlg_validateDeviceSucceedTitle, "Validate device {0} succeeded");
		
		// Paste and drop refusals come in pairs with the same wording except for the first word.
		// Changing one wording means changing its pair as well.
		addResource("Lambda", "en", PLUGIN_msgDlg_cutEqualDesc, "Paste is not allowed: location is equal or descendant of {0} node");
		addResource("Lambda", "en", PLUGIN_msgDlg_cutEqualDescDrop, "Drop is not allowed: location is equal or descendant of {0} node");
		addResource("Lambda", "en", PLUGIN_msgDlg_pasteSameName, "Paste is not allowed: we have more than one node with name: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_pasteSameNameDrop, "Drop is not allowed: we have more than one node with name: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_pasteSameIp, "Paste is not allowed: we have more than one device with ip: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_pasteSameIpDrop, "Drop is not allowed: we have more than one device with ip: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_cutParent, "Paste is not allowed: location is parent of {0} node");
		addResource("Lambda", "en", PLUGIN_msgDlg_cutParentDrop, "Drop is not allowed: location is parent of {0} node");

		// Same English text as PLUGIN_msgDlg_cutEqualDesc, registered under a separate key.
		addResource("Lambda", "en", PLUGIN_msgDlg_copyEqualDesc, "Paste is not allowed: location is equal or descendant of {0} node");
		addResource("Lambda", "en", PLUGIN_msgDlg_cutNoAllowChildren, "Paste is not allowed: {0} node does not allow children");
		addResource("Lambda", "en", PLUGIN_msgDlg_cutNoAllowChildrenDrop, "Drop is not allowed: {0} node does not allow children");
		addResource("Lambda", "en", PLUGIN_msgDlg_copyNoAllowChildren, "Paste is not allowed: {0} node does not allow children");
		// itemSameName and itemSameNameRename both take the item name in {0}. itemEmpty has no
		// argument.
		addResource("Lambda", "en", PLUGIN_msgDlg_itemSameName, "An item with the name {0} already exists in this folder");
		addResource("Lambda", "en", PLUGIN_msgDlg_itemEmpty, "Cannot be empty");
		addResource("Lambda", "en", PLUGIN_msgDlg_itemSameNameRename, "Cannot rename {0}: An item with the same name already exists.");

		// With 25 as the argument this reads "Addresses remaining: 25". The search dialog shows it
		// as its running count.
		addResource("Lambda", "en", PLUGIN_msgDlg_networkSearch, "Addresses remaining: {0}");
		addResource("Lambda", "en", PLUGIN_msgDlg_networkSearchTitle, "Network Device Search");
		addResource("Lambda", "en", PLUGIN_msgDlg_networkSearchKeyColumn, "IP Address");
		addResource("Lambda", "en", PLUGIN_msgDlg_networkSearchMessageColumn, "Status");
		addResource("Lambda", "en", PLUGIN_msgDlg_finderFinishing, "Finishing...");
		addResource("Lambda", "en", PLUGIN_msgDlg_finderFinised, "Finished");
		addResource("Lambda", "en", PLUGIN_msgDlg_welcomeMessage, "Welcome to the Examplecorp Business Element Manager.");
		addResource("Lambda", "en", PLUGIN_msgDlg_invalidWebPort, "The specified port format is invalid: {0}");

		// The update error texts are fixed strings, so the cause must be shown or logged
		// separately from them.
		addResource("Lambda", "en", AU_errorMessages_readCCProp, "Corrective content properties cannot be read");
		addResource("Lambda", "en", AU_errorMessages_readBEMProp, "BEM properties cannot be read");
		addResource("Lambda", "en", AU_errorMessages_downloadDescFail, "Unable to download corrective content description");
		addResource("Lambda", "en", AU_errorMessages_readDescFail, "Unable to read corrective content description");
		addResource("Lambda", "en", AU_errorMessages_downloadCCFail, "Unable to download corrective content archive");
		addResource("Lambda", "en", AU_errorMessages_verifyVersion, "Cannot verify version");
		addResource("Lambda", "en", AU_errorMessages_modifyVersion, "Cannot modify version");
		addResource("Lambda", "en", AU_errorMessages_applyCC, "Apply corrective content error. File may be corrupted.");
		addResource("Lambda", "en", AU_errorMessages_cannotCopy, "Cannot copy file");
		addResource("Lambda", "en", AU_errorMessages_putIcon, "Cannot put icon");
		addResource("Lambda", "en", AU_errorMessages_lax, "BEM lax file is corrupted. Cannot launch BEM");

		addResource("Lambda", "en", AU_infoMessages_cancelUpdate, "Pressing the Cancel button or closing the window will close the connection to the device.");
		addResource("Lambda", "en", AU_infoMessages_propFileNotFound, "Autoupdate properties file not found");

		// Several of these info texts end in a trailing space after the placeholder. It becomes
		// part of the registered text.
		addResource("Lambda", "en", AU_infoMessages_downloadSuccess, "File {0} downloaded with success");
		addResource("Lambda", "en", AU_infoMessages_zipCC, "The corrective content has to be a zip file type");
		addResource("Lambda", "en", AU_infoMessages_noCC, "No new update found");
		addResource("Lambda", "en", AU_infoMessages_dirCC, "Corrective content directory created: {0} ");
		addResource("Lambda", "en", AU_infoMessages_backupBemFile, "Backup file done: {0} ");
		addResource("Lambda", "en", AU_infoMessages_itemCCApplied, "File {0} is applied ");
		addResource("Lambda", "en", AU_infoMessages_bemCCApplied, "BEM corrective content applied with success");
		// Two arguments: source file first, then destination.
		addResource("Lambda", "en", AU_infoMessages_fileCopied, "File {0} copied to {1}");
		addResource("Lambda", "en", AU_infoMessages_fileNotFound, "File {0} not found");
		addResource("Lambda", "en", AU_infoMessages_deletedFileDir, "Deleted {0} from {1}");
		addResource("Lambda", "en", AU_infoMessages_propModified, "Properties file {0} modified with success");

		// Short progress labels for the update flow, English only.
		addResource("Lambda", "en", AU_userMessages_checkUpdates, "Checking for updates");
		addResource("Lambda", "en", AU_userMessages_downloadDesc, "Downloading service update description");
		addResource("Lambda", "en", AU_userMessages_downloadCC, "Downloading service update");
		addResource("Lambda", "en", AU_userMessages_downloadCCDone, "Download service update done");
		addResource("Lambda", "en", AU_userMessages_applyCC, "Apply corrective content");
		addResource("Lambda", "en", AU_userMessages_extractingCC, "Extracting...");
		addResource("Lambda", "en", AU_userMessages_done, "Done");

		addResource("Lambda", "en", GUI_msgDlg_errorMsg, "An error has occurred:");
		addResource("Lambda", "fr", GUI_msgDlg_errorMsg, "Une erreur s'est produite:");
		addResource("Lambda", "es", GUI_msgDlg_errorMsg, "Un error ha ocurrido:");
		addResource("Lambda", "en", GUI_msgDlg_warnMsg, "The server issued a warning message:");
		addResource("Lambda", "fr", GUI_msgDlg_warnMsg, "Le serveur a publi\u00e9 un message d'avertissement:");
		addResource("Lambda", "es", GUI_msgDlg_warnMsg, "El servidor public\u00f3 un mensaje de alerta:");
		// English only. It takes the failing detail in {0}.
		addResource("Lambda", "en", GUI_msgDlg_errorLoadingProperties, "Error loading properties: {0}");
		addResource("Lambda", "en", GUI_msgDlg_infoMsg, "Message from server:");
		addResource("Lambda", "fr", GUI_msgDlg_infoMsg, "Message de serveur:");
		addResource("Lambda", "es", GUI_msgDlg_infoMsg, "Mensaje del servidor:");
		addResource("Lambda", "en", GUI_msgDlg_questionMsg, "A question follows:");
		addResource("Lambda", "fr", GUI_msgDlg_questionMsg, "Une question suit:");
		addResource("Lambda", "es", GUI_msgDlg_questionMsg, "Una pregunta sigue:");
		addResource("Lambda", "en", GUI_msgDlg_title, "Message");
		addResource("Lambda", "fr", GUI_msgDlg_title, "Message");
		addResource("Lambda", "es", GUI_msgDlg_title, "Mensaje");
		addResource("Lambda", "en", GUI_msgDlg_error, "Error");
		addResource("Lambda", "fr", GUI_msgDlg_error, "Erreur");
		addResource("Lambda", "es", GUI_msgDlg_error, "Error");
		// These three dialog-word keys (warning, notice, confirm) have no French or Spanish texts
		// here, unlike the error key just above.
		addResource("Lambda", "en", GUI_msgDlg_warning, "Warning");
		addResource("Lambda", "en", GUI_msgDlg_notice, "Notice");
		addResource("Lambda", "en", GUI_msgDlg_confirm, "Confirm");
		// Same two-argument shape as PLUGIN_msgDlg_logError.
		addResource("Lambda", "en", GUI_Exceptions_genericException, "{0}: {1}");
		addResource("Lambda", "en", GUI_panels_navPanel, "Element Navigation Panel");
		addResource("Lambda", "fr", GUI_panels_navPanel, "Panneau de Navigation d'\u00e9l\u00e9ment");
		addResource("Lambda", "es", GUI_panels_navPanel, "Panel de la Navegaci\u00f3n del Elemento");
		addResource("Lambda", "en", GUI_panels_taskPanel, "Task Navigation Panel");
		addResource("Lambda", "fr", GUI_panels_taskPanel, "Panneau de Navigation du Travail");
		addResource("Lambda", "es", GUI_panels_taskPanel, "Panel de la Navegaci\u00f3n de la Tarea");
		// Each of the three contextPanel texts ends in two spaces after the colon, so text
		// appended by the caller is set apart.
		addResource("Lambda", "en", GUI_panels_contextPanel, "Context Panel:  ");
		addResource("Lambda", "fr", GUI_panels_contextPanel, "Panneau de Contexte:  ");
		addResource("Lambda", "es", GUI_panels_contextPanel, "Panel del Contexto:  ");
		// The window title key is registered in English only.
		addResource("Lambda", "en", GUI_panels_title, "Examplecorp Business Element Manager");
		// The OK texts are the same word in all three languages but still get three separate
		// registrations.
		addResource("Lambda", "en", GUI_button_OK, "OK");
		addResource("Lambda", "fr", GUI_button_OK, "OK");
		addResource("Lambda", "es", GUI_button_OK, "OK");
		addResource("Lambda", "en", GUI_button_OKtoAll, "OK to All");
		addResource("Lambda", "fr", GUI_button_OKtoAll, "OK \u00e0 tous");
		addResource("Lambda", "es", GUI_button_OKtoAll, "OK a todos");
		addResource("Lambda", "en", GUI_button_Cancel, "Cancel");
		addResource("Lambda", "fr", GUI_button_Cancel, "Annulation");
		addResource("Lambda", "es", GUI_button_Cancel, "Cancelaci\u00f3n");
		addResource("Lambda", "en", GUI_button_Help, "Help");
		addResource("Lambda", "fr", GUI_button_Help, "Aide");
		addResource("Lambda", "es", GUI_button_Help, "Ayuda");
	}

	/**
	 * Third loader. It registers the Copy button and the menu and tooltip keys, then the
	 * nested-exception and help keys, then the FRM_ keys up to FRM_utl_numValReq.
	 */
	private void addResources2()
	{
		// Last of the button keys with French and Spanish texts. The menu keys that follow are
		// English only.
		addResource("Lambda", "en", GUI_button_Copy, "Copy");
		addResource("Lambda", "fr", GUI_button_Copy, "Copie");
		addResource("Lambda", "es", GUI_button_Copy, "Copia");
		addResource("Lambda", "en", GUI_menu_network, "Network");
		addResource("Lambda", "en", GUI_menu_newFolder, "New Folder");
		addResource("Lambda", "en", GUI_menu_newNetElement, "New Network Element");
		addResource("Lambda", "en", GUI_menu_findNetElement, "Find Network Element");
		// These two menu texts are in lower case, unlike the other menu labels.
		addResource("Lambda", "en", GUI_menu_new, "new");
		addResource("Lambda", "en", GUI_menu_find, "find");
		addResource("Lambda", "en", GUI_menu_delete, "Delete");
		addResource("Lambda", "en", GUI_menu_rename, "Rename");
		addResource("Lambda", "en", GUI_menu_retrieveLogs, "Retrieve Logs");
		addResource("Lambda", "en", GUI_menu_retrieveLogFile, "Retrieve log file");
		addResource("Lambda", "en", GUI_menu_viewLogs, "View Network Element Logs");
		addResource("Lambda", "en", GUI_menu_viewLogFile, "View log file");
		addResource("Lambda", "en", GUI_menu_netElements, "Network Elements");
		addResource("Lambda", "en", GUI_menu_search, "Searching");
		addResource("Lambda", "en", GUI_menu_connect, "Connect");
		addResource("Lambda", "en", GUI_menu_disconnect, "Disconnect");
		addResource("Lambda", "en", GUI_menu_show, "Show");
		addResource("Lambda", "en", GUI_menu_defaultBlank, "");
		// Shares the word "Confirmation" with nothing else. The general GUI_msgDlg_confirm key has
		// a separate text.
		addResource("Lambda", "en", GUI_menu_confirmDlg, "Confirmation Dialog");
		addResource("Lambda", "en", GUI_menu_session, "Session");
		addResource("Lambda", "en", GUI_menu_view, "View");
		addResource("Lambda", "en", GUI_menu_refresh, "Refresh");
		addResource("Lambda", "en", GUI_menu_autoRefresh, "Auto-refresh");
		addResource("Lambda", "en", GUI_menu_file, "File");
		addResource("Lambda", "en", GUI_menu_save, "Save");
		addResource("Lambda", "en", GUI_menu_tools, "Tools");
		addResource("Lambda", "en", GUI_menu_help, "Help");
		addResource("Lambda", "en", GUI_menu_helpContents, "Help Contents");
		addResource("Lambda", "en", GUI_menu_helpBEM, "Business Element Manager");
		addResource("Lambda", "en", GUI_menu_helpCustomerSupport, "Customer Support");
		addResource("Lambda", "en", GUI_menu_helpAbout, "About...");
		// The texts for these save keys are the exact phrases the slowOper and skipResource
		// messages refer to.
		addResource("Lambda", "en", GUI_menu_all_save_data, "Save All Data");
		addResource("Lambda", "en", GUI_menu_selected_save_data,"Save Selected Data");
		addResource("Lambda", "en", GUI_menu_config_save_data,"Save Configuration Data");
		addResource("Lambda", "en", GUI_menu_admin_save_data,"Save Administration Data");
		addResource("Lambda", "en", GUI_menu_prog_record_save, "Save Programming Record");
		addResource("Lambda", "en", GUI_menu_validate_device,"Validate Device");
		addResource("Lambda", "en", GUI_menu_show_home_page,"Web Page");
		addResource("Lambda", "en", GUI_menu_Edit, "Edit");
		addResource("Lambda", "en", GUI_menu_Cut, "Cut");
		addResource("Lambda", "en", GUI_menu_Copy, "Copy");
		addResource("Lambda", "en", GUI_menu_Paste, "Paste");
		addResource("Lambda", "en", GUI_menu_Exit, "Exit");
		addResource("Lambda", "en", GUI_menu_Preferences, "Preferences");
		addResource("Lambda", "en", GUI_menu_menuAutoPatch, "Auto Administration Manager...");
		addResource("Lambda", "en", GUI_menu_menuAppLauncher, "Start Application Launcher");
		addResource("Lambda", "en", GUI_tooltips_refresh, "Refresh the screen");
		addResource("Lambda", "en", GUI_tooltips_disconnect, "Disconnect from the selected network element");
		// The period is part of the text. Changing how long auto-refresh runs does not update this
		// tooltip.
		addResource("Lambda", "en", GUI_tooltips_autoRefresh, "Auto-refresh all polled fields for 60 seconds");
		addResource("Lambda", "en", GUI_tooltips_showWebPage, "Show the web page for the selected device");
		addResource("Lambda", "en", GUI_tooltips_validateDevice, "Interogate the device in order to check for any changes");
		addResource("Lambda", "en", GUI_tooltips_exitApp, "Exit the application");
		addResource("Lambda", "en", GUI_tooltips_helpSensitive, "Get context-sensitive help");
		addResource("Lambda", "en", GUI_tooltips_deleteTip, "Delete the selected objects");
		addResource("Lambda", "en", GUI_tooltips_copyTip, "Marks nodes for copy");
		addResource("Lambda", "en", GUI_tooltips_cutTip, "Marks nodes for cut");
		addResource("Lambda", "en", GUI_tooltips_pasteTip, "Paste previously marked nodes for cut/copy in another location");
		// All three translations keep both placeholders in the same order, first the message and
		// then the nested exception.
		addResource("Lambda", "en", RMT_detail_nested, "{0}; nested exception is: {1}");
		addResource("Lambda", "fr", RMT_detail_nested, "{0}; l'exception nich\u00e9e est: {1}");
		addResource("Lambda", "es", RMT_detail_nested, "{0}; la excepci\u00f3n jerarquizada es: {1}");
		addResource("Lambda", "en", HLP_cs_notFound, "No context sensitive help is associated with the selected object.");
		addResource("Lambda", "fr", HLP_cs_notFound, "Aucune aide sensible de contexte n'est associ\u00e9e \u00e0 l'objet choisi.");
		addResource("Lambda", "es", HLP_cs_notFound, "No se asocia ninguna ayuda sensible del contexto al objeto seleccionado.");
		// Bean and pool messages. Most take a single name in {0}.
		addResource("Lambda", "en", FRM_ejb_poolPrevInit, "Bean pool already initialized with type '{0}'");
		addResource("Lambda", "en", FRM_ejb_beanLoaded, "Bean {0} loaded");
		addResource("Lambda", "en", FRM_ejb_noHandler, "Handler for '{0}' is not yet implemented!");
		addResource("Lambda", "en", FRM_ejb_parseBeanRoot, "parseBeanRoot");
		addResource("Lambda", "en", FRM_ejb_unknownNode, "Encountered unknown node: {0}");
		addResource("Lambda", "en", FRM_ejb_invalidSessionType, "Invalid session type: {0}");
		addResource("Lambda", "en", FRM_ejb_noClassName, "No class name specified for {0}");
		addResource("Lambda", "en", FRM_ejb_noBeanName, "No bean name specified for {0}");
		addResource("Lambda", "en", FRM_ejb_noSessionType, "No session type specified for {0}");
		addResource("Lambda", "en", FRM_ejb_noTxType, "No transaction type specified for {0}");
		addResource("Lambda", "en", FRM_ejb_noEjbCreate, "No ejbCreate method found in bean {0}");
		// Three placeholders on two lines: the interface in {0}, the bean in {1}, and the method
		// in {2} after the \n.
		addResource("Lambda", "en", FRM_ejb_cantCreateRemoteRE, "Could not instantiate remote interface {0} for SessionBean {1}.\nMethod {2} must throw RemoteException.");
		// Joined from two literals at compile time into one text with the same three placeholders
		// as the previous entry.
		addResource("Lambda", "en", FRM_ejb_cantCreateRemoteType, "Could not instantiate remote interface {0} for SessionBean {1}.\nMethod {2} must return either a " + "primitive, an interface, an instance of java.io.Serializable, or an array of one of these.");
		addResource("Lambda", "en", FRM_ejb_noDescriptorFile, "Could not find descriptor file: {0}");
		addResource("Lambda", "en", FRM_ejb_cantBindBeanInstance, "Cannot bind object of type '{0}' to bean instance.");
		addResource("Lambda", "en", FRM_ejb_couldNotRemoveNonBean, "Could not remove object of type: {0}");
		addResource("Lambda", "en", FRM_ejb_couldntCreateEjb, "Could not create EJBObject");
		// The naming-service texts follow. notContext and keyNotBound take the name as their only
		// argument.
		addResource("Lambda", "en", FRM_nam_notContext, "{0} is not a context");
		addResource("Lambda", "en", FRM_nam_couldntDeref, "Could not dereference object");
		addResource("Lambda", "en", FRM_nam_noSubCtxName, "Cannot pass an empty name to createSubcontext");
		addResource("Lambda", "en", FRM_nam_keyNotBound, "{0} not bound");
		addResource("Lambda", "en", FRM_nam_descr, "JNDI naming service");
		// Server lifecycle texts. starting and ready are fixed and bracket the startup phase.
		addResource("Lambda", "en", FRM_srv_stopAttempt, "Attempting to stop {0}");
		// Two arguments: the generated bean first, then its object name.
		addResource("Lambda", "en", FRM_srv_genBean, "generated bean: {0}, object name: {1}");
		addResource("Lambda", "en", FRM_srv_failedBeanLoadDep, "Failed to load MBean {0} due to unresolved dependencies.");
		// {0} and {1} are joined by a colon with no space, so "Pool" and "main" give "Pool:main".
		addResource("Lambda", "en", FRM_srv_alreadyRegd, "Already registered an instance of {0}:{1}");
		addResource("Lambda", "en", FRM_srv_cantFindInstance, "Could not find a registered instance of {0}");
		addResource("Lambda", "en", FRM_srv_starting, "Lambda server is starting...");
		addResource("Lambda", "en", FRM_srv_unknownArg, "Server did not understand command line argument '{0}'");
		addResource("Lambda", "en", FRM_srv_ready, "Lambda server is ready.");
		addResource("Lambda", "en", FRM_srv_couldntParseServiceFileRoot, "Could not parse bean service file.  Root name '{0}' not understood.");
		addResource("Lambda", "en", FRM_srv_couldntFindPropFile, "Could not find properties file: {0}");
		// These two argument errors have no placeholder, so the option or argument involved is not
		// part of the message.
		addResource("Lambda", "en", FRM_utl_parmReq, "A parameter is required for this option.");
		addResource("Lambda", "en", FRM_utl_numValReq, "A numeric value was expected after this argument.");
	}
	
	/**
	 * Fourth loader. It finishes the FRM_ keys, then registers the LAMBDA_, DEG_ and BCMDTECTOR_
	 * keys up to tags_systemHardwareVer.
	 */
	private void addResources3()
	{
		addResource("Lambda", "en", FRM_utl_argReq, "This argument is required and is missing.");
		// The web service texts are mostly fixed sentences. Only started and cantBuildUrlPath take
		// arguments.
		addResource("Lambda", "en", FRM_web_noServerFound, "No Web Server setup object found under administrative folder.");
		addResource("Lambda", "en", FRM_web_cantGetLocalHost, "Web Service: Could not determine local host name or address");
		addResource("Lambda", "en", FRM_web_disabled, "Web Service disabled.");
		addResource("Lambda", "en", FRM_web_cantGetCurDir, "Web Service: Error getting current directory");
		addResource("Lambda", "en", FRM_web_noDocRoot, "Web Service: No document root found; setting to current directory.");
		addResource("Lambda", "en", FRM_web_descr, "Web Service");
		addResource("Lambda", "en", FRM_web_alreadyRunning, "Web Server already running; stopping active Web Server...");
		addResource("Lambda", "en", FRM_web_cantBind, "Can not bind to the specified address.  Check the selected IP address.");
		// Three arguments in order: port, document root, codebase. With "8080", "/www" and "/cb"
		// it reads "Web Server started on port 8080, docroot /www, codebase /cb".
		addResource("Lambda", "en", FRM_web_started, "Web Server started on port {0}, docroot {1}, codebase {2}");
		// The \n splits this text into two lines, and the command-line option named in it is
		// literal text.
		addResource("Lambda", "en", FRM_web_disabledFuture, "The web server will be disabled for future use.\nTo re-enable the web server, start with the " + "command line option -httpd on.");
		addResource("Lambda", "en", FRM_web_stopped, "Web Server stopped.");
		addResource("Lambda", "en", FRM_web_cantBuildUrlPath, "Web Service: Cannot build URL for file '{0}'; path is not under document root.");
		// The three LAMBDA_ texts take one, one and two arguments in turn.
		addResource("Lambda", "en", LAMBDA_msgDlg_URLerror, "Cannot make URL from getResource(). Jar not found or invalid while loading {0}");
		addResource("Lambda", "en", LAMBDA_msgDlg_readVerFromJarExc, "IO Exception trying to read version data from jar... {0}");
		addResource("Lambda", "en", LAMBDA_msgDlg_propertyFileExc, "Properties file {0} not found or other error. Exception: {1}");
		// Same English text as GUI_msgDlg_errorMsg's "en" entry, registered under its own key.
		addResource("Lambda", "en", DEG_error_method, "An error has occurred:");
		// The two literals join into one sentence after "empty handle to ". The same join happens
		// in the commit text below.
		addResource("Lambda", "en", DEG_error_wrongKeyForDataRef, "An error happened during retrieving configuraion data. Detail: View Engine used an empty handle to "
				+ "query a data reference.");
		addResource("Lambda", "en", DEG_error_wrongKeyForCommit, "An error happened during commiting configuraion data. Detail: View Engine used an empty handle to "
				+ "commit a data.");
		addResource("Lambda", "en", DEG_error_NOLOCALSTR, "Can not find localization string.");
		addResource("Lambda", "en", DEG_error_NOFOUNDINSTANCE, "requested object could not be found.");
		addResource("Lambda", "en", DEG_error_INVALIDUSERINPUT, "User input contains invalid value.");
		addResource("Lambda", "en", DEG_error_INVALIDINPUT, "{0} is not a valid");
		// The five-minute wait is written into the text, not passed as an argument.
		addResource("Lambda", "en", DEG_error_DEVICECOMPONENTISRESTARTING,"Device component is restarting.  Please wait 5 minutes and try again.");
		addResource("Lambda", "en", DEG_internalerror_NOTAVECTOR, "An error has occurred:  View Engine tried to setFieldValue on vector type object but uses a non-vector value.");
		addResource("Lambda", "en", DEG_event_refresh, "refresh");
		// The BCMDTECTOR_ texts start here. Most of them are repeated word for word under BCMDDA_
		// in addResources4 and addResources5.
		addResource("Lambda", "en", BCMDTECTOR_BCM_fullName, "Business Communications Manager");
		addResource("Lambda", "en", BCMDTECTOR_BCM_cartridgeID, "BCM50-2.0.0.0");
		addResource("Lambda", "en", BCMDTECTOR_BCM_bcm, "BCM");
		// Two placeholders inside a relative path. With "/" for both it gives
		// "../bcmmonitor/BcmMonitor.exe".
		addResource("Lambda", "en", BCMDTECTOR_BCM_BCMmonitorCommand, "..{0}bcmmonitor{1}BcmMonitor.exe");
		addResource("Lambda", "en", BCMDTECTOR_BCM_bcmMonitor, "BCM Monitor");
		addResource("Lambda", "en", BCMDTECTOR_BCM_OBProfileTool, "On-Box Profiling Tool");
		addResource("Lambda", "en", BCMDTECTOR_BCM_enableOBPerfProfile, "Enable On-Box Performance Profile");
		addResource("Lambda", "en", BCMDTECTOR_BCM_disableOBPerfProfile, "Disable On-Box Performance Profile");
		addResource("Lambda", "en", BCMDTECTOR_BCM_enableOBMemProfile, "Enable On-Box Memory Profile");
		addResource("Lambda", "en", BCMDTECTOR_BCM_disableOBMemProfile, "Disable On-Box Memory Profile");
		addResource("Lambda", "en", BCMDTECTOR_BCM_resetOBProfile, "Reset On-Box Profile Data");
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataSchemaTest, "Data Schema Test");
		addResource("Lambda", "en", BCMDTECTOR_BCM_startSchemaTest, "Start Schema Sanity Test");
		addResource("Lambda", "en", BCMDTECTOR_BCM_stopSchemaTest, "Stop Schema Sanity Test");
		addResource("Lambda", "en", BCMDTECTOR_BCM_resetSchemaTest, "Reset Test Data");
		addResource("Lambda", "en", BCMDTECTOR_BCM_finishedDataTest, "Data Sanity Test finished");
		addResource("Lambda", "en", BCMDTECTOR_BCM_connectionError, "Connection error happened during data sanity test, test failed.");
		addResource("Lambda", "en", BCMDTECTOR_BCM_bcmMonLaunchError, "Error launching the BCM Monitor");
		addResource("Lambda", "en", BCMDTECTOR_BCM_XMLConfigError, "Exception caught while dumping config in XML");
		addResource("Lambda", "en", BCMDTECTOR_BCM_disconnectConfirm, "Are you sure you want to disconnect from {0}?");
		addResource("Lambda", "en", BCMDTECTOR_BCM_connectUpdate, "Connected to: {0}");
		addResource("Lambda", "en", BCMDTECTOR_BCM_idUpdate, "User ID: {0}");
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataTest, "Data Engine Test");
		// These report fragments start or end with \n so they can be joined end to end into a
		// multi-line test report.
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataEngineConnected, "\nData Engine connected to {0}");
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataTestBegin, "\n Test Begin \n");
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataTestEnd, "\n Test Finished \n");
		// Two arguments on separate lines: the item tested in {0}, then its result text in {1}.
		addResource("Lambda", "en", BCMDTECTOR_BCM_dataTestResults, "\n Test Result for {0}\n{1}\n");
		addResource("Lambda", "en", BCMDTECTOR_BCM_enterAccessParameters, "Enter the access parameters for the device to which the {0} file is to be sent.");
		addResource("Lambda", "en", BCMDTECTOR_BCM_sendFileNotice, "Send the {0} file to the TFTP directory.");
		// Connection and login texts with no arguments.
		addResource("Lambda", "en", BCMDTECTOR_error_FailToConnect, "Can not connect to the device. Please check connection to the device.");
		addResource("Lambda", "en", BCMDTECTOR_error_noResp, "Can not get a response from device.");
		addResource("Lambda", "en", BCMDTECTOR_error_userhasLoggedin, "User has already logged in.");
		addResource("Lambda", "en", BCMDTECTOR_error_userCannotLogin, "User can not log on to the device.  Please check the user ID and password and try again.");
		// The adaptor operation errors that follow each name the operation in fixed text and take
		// the detail in {0}. Only this first one opens with "Error happens" instead of "An error
		// has occurred".
		addResource("Lambda", "en", BCMDTECTOR_error_createInstance, "Error happens when BCM device data adaptor createInstance: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_deleteInstance, "An error has occurred when BCM device data adaptor delete Instance: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_enumerateInstanceKeys, "An error has occurred when BCM device data adaptor enumerateInstanceKeys: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_enumerateInstances, "An error has occurred when BCM device data adaptor enumerateInstances: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_getInstance, "An error has occurred when BCM device data adaptor getInstance: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_getProperty, "An error has occurred when BCM device data adaptor getProperty: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_setInstance, "An error has occurred when BCM device data adaptor setInstance: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_associatorNames, "An error has occurred when BCM device data adaptor associatorNames: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_references, "An error has occurred when BCM device data adaptor references: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_associators, "An error has occurred when BCM device data adaptor associators: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_referenceNames, "An error has occurred when BCM device data adaptor referenceNames: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_invokeMethod, "An error has occurred when BCM device data adaptor invokeMethod: {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_XMLERROR, "An error has occurred during reading response from device.  See application log for more detail.");
		addResource("Lambda", "en", BCMDTECTOR_error_CONNECTIONREFUSED, "Connection to the device has been lost.  Please re-connect to device.");
		addResource("Lambda", "en", BCMDTECTOR_error_EMPTYRESPONSE, "Element Manager got an empty response from device.  See application log for more detail.");
		addResource("Lambda", "en", BCMDTECTOR_error_internalLoginFailure, "Login failed for device due to an internal error.");
		// The text begins with a space, which is kept in the registered value.
		addResource("Lambda", "en", BCMDTECTOR_error_cantReadViewSpec, " Unable to read top level View Spec for cartridgeID {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_deviceLoginError, "Device Login Error");
		addResource("Lambda", "en", BCMDTECTOR_error_deviceLoginFailure, "Login failed for device {0}.  Please check the access parameters and try again.");
		// Three arguments: the device in {0}, then {1} and {2} separated by a colon.
		addResource("Lambda", "en", BCMDTECTOR_error_loginFailException, "Login failed for device {0} - {1}: {2}");
		addResource("Lambda", "en", BCMDTECTOR_error_dataException, "Could not generate data for {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_manipulateException, "Could not manipulate data for {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_cantStartDataTest, "TestMethod can not start \n");
		// The test file name appears as literal text in this entry and the two after it, and each
		// ends with \n.
		addResource("Lambda", "en", BCMDTECTOR_error_testFileNotFound, "dataSourceTest.txt can not be found.  Test can not start.\n");
		addResource("Lambda", "en", BCMDTECTOR_error_readTestFileCantStart, "Error happens during reading dataSourceTest.txt.  Test can not start.\n");
		addResource("Lambda", "en", BCMDTECTOR_error_readTestFileFailure, "Error happens during reading dataSourceTest.txt.  Test failed.\n");
		addResource("Lambda", "en", BCMDTECTOR_error_testReadError, "Error happens during reading test.  Test failed. {0}");
		addResource("Lambda", "en", BCMDTECTOR_error_CIM_ERR_NOT_FOUND, "requested object could not be found");
		addResource("Lambda", "en", BCMDTECTOR_error_CIM_ERR_FAILED, "general error");
		// Form labels and default field values for the access parameter form, registered as plain
		// English text.
		addResource("Lambda", "en", BCMDTECTOR_tags_ipAddress, "IP Address");
		addResource("Lambda", "en", BCMDTECTOR_tags_RWcommunityString, "Read-Write Community String");
		addResource("Lambda", "en", BCMDTECTOR_tags_defCommunityString, "public");
		addResource("Lambda", "en", BCMDTECTOR_tags_userName, "User Name");
		addResource("Lambda", "en", BCMDTECTOR_tags_password, "Password");
		addResource("Lambda", "en", BCMDTECTOR_tags_defUserName, "ee_admin");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemName, "System Name");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemDescription, "System Description");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemContact, "System Contact");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemLocation, "System Location");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemLastChangeTime, "Last time configuration changed");
		addResource("Lambda", "en", BCMDTECTOR_tags_systemHardwareVer, "System Hardware Version");
	}
	
	/**
	 * Fifth loader. It finishes the BCMDTECTOR_ tags, registers the BCMDDA_perf_ keys in three
	 * languages, and then the BCMDDA_ keys up to tags_systemLocation.
	 */
	private void addResources4()
	{
		addResource("Lambda", "en", BCMDTECTOR_tags_systemSoftwareVer, "System Software Version");
		addResource("Lambda", "en", BCMDTECTOR_tags_build, "Build");
		// Two arguments: with "5" and "12" the text reads "Release 5, Build 12".
		addResource("Lambda", "en", BCMDTECTOR_tags_sysSwVersion, "Release {0}, Build {1}");
		addResource("Lambda", "en", BCMDTECTOR_tags_beta, "Beta");
		addResource("Lambda", "en", BCMDTECTOR_tags_rc, "RC");
		addResource("Lambda", "en", BCMDTECTOR_tags_sysHwVersion, "Business Communications Manager - BCM");
		addResource("Lambda", "en", BCMDTECTOR_tags_BCMConnect, "Enter the access parameters to connect to the BCM device.");
		// Differs from BCMDDA_tags_status, which is registered with other English text in
		// addResources5.
		addResource("Lambda", "en", BCMDTECTOR_tags_status, "BCM element manager ready");
		// The three-language texts repeat those of the matching GUI_msgDlg_ keys under separate
		// keys, so a translation change there does not carry over here.
		addResource("Lambda", "en", BCMDDA_perf_errorMsg, "An error has occurred:");
		addResource("Lambda", "fr", BCMDDA_perf_errorMsg, "Une erreur s'est produite:");
		addResource("Lambda", "es", BCMDDA_perf_errorMsg, "Un error ha ocurrido:");
		addResource("Lambda", "en", BCMDDA_perf_warnMsg, "The server issued a warning message:");
		addResource("Lambda", "fr", BCMDDA_perf_warnMsg, "Le serveur a publi\u00e9 un message d'avertissement:");
		addResource("Lambda", "es", BCMDDA_perf_warnMsg, "El servidor public\u00f3 un mensaje de alerta:");
		addResource("Lambda", "en", BCMDDA_perf_infoMsg, "Message from server:");
		addResource("Lambda", "fr", BCMDDA_perf_infoMsg, "Message de serveur:");
		addResource("Lambda", "es", BCMDDA_perf_infoMsg, "Mensaje del servidor:");
		addResource("Lambda", "en", BCMDDA_perf_questionMsg, "A question follows:");
		addResource("Lambda", "fr", BCMDDA_perf_questionMsg, "Une question suit:");
		addResource("Lambda", "es", BCMDDA_perf_questionMsg, "Una pregunta sigue:");
		addResource("Lambda", "en", BCMDDA_perf_title, "Message");
		addResource("Lambda", "fr", BCMDDA_perf_title, "Message");
		addResource("Lambda", "es", BCMDDA_perf_title, "Mensaje");
		addResource("Lambda", "en", BCMDDA_perf_error, "Error");
		addResource("Lambda", "fr", BCMDDA_perf_error, "Erreur");
		addResource("Lambda", "es", BCMDDA_perf_error, "Error");
		// The BCMDDA_ set starts here. Its English texts match the BCMDTECTOR_ set entry for
		// entry, except that the cartridgeID values differ.
		addResource("Lambda", "en", BCMDDA_BCM_fullName, "Business Communications Manager");
		addResource("Lambda", "en", BCMDDA_BCM_cartridgeID, "BCM40-2.0.0.0");
		addResource("Lambda", "en", BCMDDA_BCM_bcm, "BCM");
		addResource("Lambda", "en", BCMDDA_BCM_BCMmonitorCommand, "..{0}bcmmonitor{1}BcmMonitor.exe");
		addResource("Lambda", "en", BCMDDA_BCM_bcmMonitor, "BCM Monitor");
		addResource("Lambda", "en", BCMDDA_BCM_OBProfileTool, "On-Box Profiling Tool");
		addResource("Lambda", "en", BCMDDA_BCM_enableOBPerfProfile, "Enable On-Box Performance Profile");
		addResource("Lambda", "en", BCMDDA_BCM_disableOBPerfProfile, "Disable On-Box Performance Profile");
		addResource("Lambda", "en", BCMDDA_BCM_enableOBMemProfile, "Enable On-Box Memory Profile");
		addResource("Lambda", "en", BCMDDA_BCM_disableOBMemProfile, "Disable On-Box Memory Profile");
		addResource("Lambda", "en", BCMDDA_BCM_resetOBProfile, "Reset On-Box Profile Data");
		addResource("Lambda", "en", BCMDDA_BCM_dataSchemaTest, "Data Schema Test");
		addResource("Lambda", "en", BCMDDA_BCM_startSchemaTest, "Start Schema Sanity Test");
		addResource("Lambda", "en", BCMDDA_BCM_stopSchemaTest, "Stop Schema Sanity Test");
		addResource("Lambda", "en", BCMDDA_BCM_resetSchemaTest, "Reset Test Data");
		addResource("Lambda", "en", BCMDDA_BCM_finishedDataTest, "Data Sanity Test finished");
		addResource("Lambda", "en", BCMDDA_BCM_connectionError, "Connection error happened during data sanity test, test failed.");
		addResource("Lambda", "en", BCMDDA_BCM_bcmMonLaunchError, "Error launching the BCM Monitor");
		addResource("Lambda", "en", BCMDDA_BCM_XMLConfigError, "Exception caught while dumping config in XML");
		addResource("Lambda", "en", BCMDDA_BCM_disconnectConfirm, "Are you sure you want to disconnect from {0}?");
		addResource("Lambda", "en", BCMDDA_BCM_connectUpdate, "Connected to: {0}");
		addResource("Lambda", "en", BCMDDA_BCM_idUpdate, "User ID: {0}");
		addResource("Lambda", "en", BCMDDA_BCM_dataTest, "Data Engine Test");
		addResource("Lambda", "en", BCMDDA_BCM_dataEngineConnected, "\nData Engine connected to {0}");
		addResource("Lambda", "en", BCMDDA_BCM_dataTestBegin, "\n Test Begin \n");
		addResource("Lambda", "en", BCMDDA_BCM_dataTestEnd, "\n Test Finished \n");
		addResource("Lambda", "en", BCMDDA_BCM_dataTestResults, "\n Test Result for {0}\n{1}\n");
		addResource("Lambda", "en", BCMDDA_BCM_enterAccessParameters, "Enter the access parameters for the device to which the {0} file is to be sent.");
		addResource("Lambda", "en", BCMDDA_BCM_sendFileNotice, "Send the {0} file to the TFTP directory.");
		// The SNMP create error takes the target in {0}.
		addResource("Lambda", "en", BCMDDA_SNMP_createError, "SNMP session create failed for {0}");
		// No placeholder: the text is registered exactly as written, ending in a colon and a
		// space.
		addResource("Lambda", "en", BCMDDA_SNMP_supportDeviceTypeError, "Exception caught in BCMDetector:supportsDeviceType(ipaddress, accessParams): ");
		// The adaptor error texts below repeat the BCMDTECTOR_error_ texts word for word.
		addResource("Lambda", "en", BCMDDA_error_FailToConnect, "Can not connect to the device. Please check connection to the device.");
		addResource("Lambda", "en", BCMDDA_error_noResp, "Can not get a response from device.");
		addResource("Lambda", "en", BCMDDA_error_userhasLoggedin, "User has already logged in.");
		addResource("Lambda", "en", BCMDDA_error_userCannotLogin, "User can not log on to the device.  Please check the user ID and password and try again.");
		addResource("Lambda", "en", BCMDDA_error_createInstance, "Error happens when BCM device data adaptor createInstance: {0}");
		addResource("Lambda", "en", BCMDDA_error_deleteInstance, "An error has occurred when BCM device data adaptor delete Instance: {0}");
		addResource("Lambda", "en", BCMDDA_error_enumerateInstanceKeys, "An error has occurred when BCM device data adaptor enumerateInstanceKeys: {0}");
		addResource("Lambda", "en", BCMDDA_error_enumerateInstances, "An error has occurred when BCM device data adaptor enumerateInstances: {0}");
		addResource("Lambda", "en", BCMDDA_error_getInstance, "An error has occurred when BCM device data adaptor getInstance: {0}");
		addResource("Lambda", "en", BCMDDA_error_getProperty, "An error has occurred when BCM device data adaptor getProperty: {0}");
		addResource("Lambda", "en", BCMDDA_error_setInstance, "An error has occurred when BCM device data adaptor setInstance: {0}");
		addResource("Lambda", "en", BCMDDA_error_associatorNames, "An error has occurred when BCM device data adaptor associatorNames: {0}");
		addResource("Lambda", "en", BCMDDA_error_references, "An error has occurred when BCM device data adaptor references: {0}");
		addResource("Lambda", "en", BCMDDA_error_associators, "An error has occurred when BCM device data adaptor associators: {0}");
		addResource("Lambda", "en", BCMDDA_error_referenceNames, "An error has occurred when BCM device data adaptor referenceNames: {0}");
		addResource("Lambda", "en", BCMDDA_error_invokeMethod, "An error has occurred when BCM device data adaptor invokeMethod: {0}");
		addResource("Lambda", "en", BCMDDA_error_XMLERROR, "An error has occurred during reading response from device.  See application log for more detail.");
		addResource("Lambda", "en", BCMDDA_error_CONNECTIONREFUSED, "Connection to the device has been lost.  Please re-connect to device.");
		addResource("Lambda", "en", BCMDDA_error_EMPTYRESPONSE, "Element Manager got an empty response from device.  See application log for more detail.");
		addResource("Lambda", "en", BCMDDA_error_internalLoginFailure, "Login failed for device due to an internal error.");
		addResource("Lambda", "en", BCMDDA_error_cantReadViewSpec, " Unable to read top level View Spec for cartridgeID {0}");
		addResource("Lambda", "en", BCMDDA_error_deviceLoginError, "Device Login Error");
		addResource("Lambda", "en", BCMDDA_error_deviceLoginFailure, "Login failed for device {0}.  Please check the access parameters and try again.");
		addResource("Lambda", "en", BCMDDA_error_loginFailException, "Login failed for device {0} - {1}: {2}");
		addResource("Lambda", "en", BCMDDA_error_dataException, "Could not generate data for {0}");
		addResource("Lambda", "en", BCMDDA_error_manipulateException, "Could not manipulate data for {0}");
		addResource("Lambda", "en", BCMDDA_error_cantStartDataTest, "TestMethod can not start \n");
		addResource("Lambda", "en", BCMDDA_error_testFileNotFound, "dataSourceTest.txt can not be found.  Test can not start.\n");
		addResource("Lambda", "en", BCMDDA_error_readTestFileCantStart, "Error happens during reading dataSourceTest.txt.  Test can not start.\n");
		addResource("Lambda", "en", BCMDDA_error_readTestFileFailure, "Error happens during reading dataSourceTest.txt.  Test failed.\n");
		addResource("Lambda", "en", BCMDDA_error_testReadError, "Error happens during reading test.  Test failed. {0}");
		addResource("Lambda", "en", BCMDDA_error_CIM_ERR_NOT_FOUND, "requested object could not be found");
		addResource("Lambda", "en", BCMDDA_error_CIM_ERR_FAILED, "general error");
		// Form labels and defaults mirroring BCMDTECTOR_tags_. This loader stops at systemLocation
		// and the rest follow in addResources5.
		addResource("Lambda", "en", BCMDDA_tags_ipAddress, "IP Address");
		addResource("Lambda", "en", BCMDDA_tags_RWcommunityString, "Read-Write Community String");
		addResource("Lambda", "en", BCMDDA_tags_defCommunityString, "public");
		addResource("Lambda", "en", BCMDDA_tags_userName, "User Name");
		addResource("Lambda", "en", BCMDDA_tags_password, "Password");
		addResource("Lambda", "en", BCMDDA_tags_defUserName, "ee_admin");
		addResource("Lambda", "en", BCMDDA_tags_systemName, "System Name");
		addResource("Lambda", "en", BCMDDA_tags_systemDescription, "System Description");
		addResource("Lambda", "en", BCMDDA_tags_systemContact, "System Contact");
		addResource("Lambda", "en", BCMDDA_tags_systemLocation, "System Location");
	}
	
	/**
	 * Last loader. It finishes the BCMDDA_tags_ keys and registers the six CIMERRORID and
	 * CIMERRORPA keys.
	 */
	private void addResources5()
	{
		addResource("Lambda", "en", BCMDDA_tags_systemLastChangeTime, "Last time configuration changed");
		addResource("Lambda", "en", BCMDDA_tags_systemHardwareVer, "System Hardware Version");
		addResource("Lambda", "en", BCMDDA_tags_systemSoftwareVer, "System Software Version");
		addResource("Lambda", "en", BCMDDA_tags_build, "Build");
		addResource("Lambda", "en", BCMDDA_tags_sysSwVersion, "Release {0}, Build {1}");
		addResource("Lambda", "en", BCMDDA_tags_beta, "Beta");
		addResource("Lambda", "en", BCMDDA_tags_rc, "RC");
		addResource("Lambda", "en", BCMDDA_tags_sysHwVersion, "Business Communications Manager - BCM");
		addResource("Lambda", "en", BCMDDA_tags_BCMConnect, "Enter the access parameters to connect to the BCM device.");
		// Its English text differs from BCMDTECTOR_tags_status, so the two status keys do not show
		// the same line.
		addResource("Lambda", "en", BCMDDA_tags_status, "BCM 4.0 element manager ready");
		// Each CIMERRORID key here, and each CIMERRORPA key below, is given the same text as the
		// BCMDDA_tags_ key with the same suffix.
		addResource("Lambda", "en", BCMDDA_CIMERRORID_sysHwVersion, "Business Communications Manager - BCM");
		addResource("Lambda", "en", BCMDDA_CIMERRORID_BCMConnect, "Enter the access parameters to connect to the BCM device.");
		addResource("Lambda", "en", BCMDDA_CIMERRORID_status, "BCM 4.0 element manager ready");
		addResource("Lambda", "en", BCMDDA_CIMERRORPA_sysHwVersion, "Business Communications Manager - BCM");
		addResource("Lambda", "en", BCMDDA_CIMERRORPA_BCMConnect, "Enter the access parameters to connect to the BCM device.");
		addResource("Lambda", "en", BCMDDA_CIMERRORPA_status, "BCM 4.0 element manager ready");
	}

	/**
	 * Public, so calling new directly yields a fresh, fully loaded catalog that is a separate
	 * object from the one getCurrent shares. The six loaders together cover the registrations,
	 * each key in one loader, and they run in sequence during construction.
	 */
	public MessageCatalog()
	{
		// Runs the loaders in order 0 to 5. No loader reads what another one wrote.
		addResources0();
		addResources1();
		addResources2();
		addResources3();
		addResources4();
		addResources5();
	}

	/**
	 * Returns the shared catalog, creating it on first use.
	 */
	public static MessageCatalog getCurrent()
	{
		// On the first call theInstance is null, so a catalog is built and stored. Every later
		// call skips construction and returns that same stored object.
		if (theInstance == null)
			theInstance = new MessageCatalog();
		// Returns the stored catalog, which is never null once this line is reached.
		return theInstance;
	}
}
