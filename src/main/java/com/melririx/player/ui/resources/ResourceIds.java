/*
 * Turns symbolic keys into int resource ids by asking one shared ResourceIdProvider, and caches
 * each answer in a static final field of a nested holder class. Loading ResourceIds itself
 * resolves nothing. The JVM initializes each of StringRes, Id, ColorRes, DrawableRes, Layout,
 * Dimen and Anim separately, on the first use of one of its fields, and that step calls
 * getResourceId once per field, top to bottom. The provider is therefore asked lazily, one class
 * at a time, and each answer stays fixed for the life of the class. The values come from method
 * calls rather than literals, so they are runtime values and not compile-time constants.
 */
package com.melririx.player.ui.resources;

/**
 * Resource ids looked up through {@link ResourceIdProvider}.
 * {@link #resolver} must be set before any of the nested classes is loaded.
 */
public final class ResourceIds
{
    /**
     * Every field initializer below reads this field again at the moment its holder class is
     * initialized, not when the field is assigned. If it is still null then, the first
     * getResourceId call throws NullPointerException and the JVM wraps it in
     * ExceptionInInitializerError. Every later use of that holder then fails with
     * NoClassDefFoundError for as long as its class loader lives. Reassigning it later affects
     * only holders not yet initialized. For example, set provider A, touch Id, then set provider
     * B: Id keeps A's answers, while a first touch of Layout uses B.
     */
    public static ResourceIdProvider resolver;

    /**
     * Holds 723 string ids, and all of them are resolved together. The first read of any one of
     * them, such as StringRes.ok, makes the JVM run the whole static initializer, so 723
     * getResourceId calls finish before that read returns. This happens once per class loader, and
     * other threads that touch StringRes meanwhile wait until it completes. Reading a field of
     * another holder does not start this one. Because initialization stops at the first throw, the
     * provider must accept every key listed here, or none of these ids can be used.
     */
    public static final class StringRes
    {
        /**
         * The first call made while StringRes initializes. Calls run strictly in declaration
         * order, so the provider sees string_AddCustomStation before any other string key and
         * string_yes last. If this call or any later one throws, the fields after it are never
         * assigned and the class stays unusable. Field and key are two separate identifiers even
         * where they match: renaming the field leaves the key alone, and removing the key constant
         * from ResourceKey breaks compilation here.
         */
        public static final int AddCustomStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_AddCustomStation);
        /**
         * This field and the two after it use three separate keys for connection-exception texts.
         * The provider is asked three times and returns three independent ints. Nothing here links
         * them, so code that picks one text per failure must decide on its own. It cannot do so
         * with a switch whose case labels are these fields, because a case label needs a constant
         * expression and each of these is set by a method call at runtime.
         */
        public static final int AirplayConnectionException = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_AirplayConnectionException);
        public static final int AirplayConnectionExceptionAppleTvPassword = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_AirplayConnectionExceptionAppleTvPassword);
        public static final int AirplayConnectionExceptionUnauthorized = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_AirplayConnectionExceptionUnauthorized);
        /**
         * BackgroundSettings and BackgroundSettingsDesc form a label-and-description pair, and the
         * Bg-prefixed fields below read their own string_Bg keys. A similar name does not make two
         * ids equal. Two fields hold the same int only if the provider returns the same value for
         * both keys, and nothing in this class checks or relies on that.
         */
        public static final int BackgroundSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BackgroundSettings);
        public static final int BackgroundSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BackgroundSettingsDesc);
        /**
         * BgCancel, BgReset and BgSelect, like BgText and BgTitle after them, each cost one
         * lookup. Once StringRes is initialized these values never change. Even if a later call to
         * the same provider gave a different int for the same key, these fields keep the first
         * answer.
         */
        public static final int BgCancel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgCancel);
        public static final int BgReset = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgReset);
        public static final int BgSelect = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgSelect);
        public static final int BgSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgSettings);
        public static final int BgText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgText);
        public static final int BgTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BgTitle);
        /**
         * Holds an id, not a mail address; the text it stands for is read through that id
         * somewhere else. Its key differs from the one for ReportBug further down, so the two are
         * looked up separately even though their names overlap.
         */
        public static final int BugReportMail = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_BugReportMail);
        /**
         * The five Cloud-prefixed fields are declared together, so their lookups run one right
         * after another. Declaration order decides only when each call happens, never which value
         * it returns. Moving a field inside the class changes its place in the call sequence and
         * nothing else.
         */
        public static final int CloudMoreInfo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CloudMoreInfo);
        public static final int CloudOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CloudOk);
        public static final int CloudOpenMusicApp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CloudOpenMusicApp);
        public static final int CloudText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CloudText);
        public static final int CloudTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CloudTitle);
        public static final int ContactForm = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ContactForm);
        /**
         * CustomStationTitle, AddCustomStation at the top of the class and RadioAddStation further
         * down read three distinct keys. Alphabetical order places them far apart, but that
         * distance means nothing beyond the order in which the provider is asked.
         */
        public static final int CustomStationTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_CustomStationTitle);
        /**
         * DatasourceSettings, DatasourceSettingsDesc, GeneralDatasourceSettings and
         * OtherDatasources read four different keys. A caller that needs a group heading and its
         * description must read both ids of the pair; neither field points to the other.
         */
        public static final int DatasourceSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DatasourceSettings);
        public static final int DatasourceSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DatasourceSettingsDesc);
        /**
         * Starts a run of 41 consecutive fields that share this prefix. Each gets its key by
         * adding string_ to the front, so the run costs 41 provider calls. A run with a second
         * service prefix comes later and has 48 members with different suffixes. Code that swaps
         * one prefix for the other cannot count on every field having a counterpart; for instance,
         * this run has RestrictedCountry entries that the other run lacks.
         */
        public static final int DeezerAlbums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerAlbums);
        public static final int DeezerArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerArtists);
        public static final int DeezerBackToHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerBackToHelp);
        public static final int DeezerCharts = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerCharts);
        public static final int DeezerCreateAccount = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerCreateAccount);
        public static final int DeezerCredentials = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerCredentials);
        /**
         * A demo text and title pair appears under several prefixes: here, then for Radio, the
         * second service prefix, Upnp, the iTunes prefix and the bralaVio prefix. Each pair is two
         * separate keys. The bralaVio group also has a second text field, DemoText2, so the groups
         * do not all have the same shape.
         */
        public static final int DeezerDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerDemoText);
        public static final int DeezerDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerDemoTitle);
        public static final int DeezerEditorial = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerEditorial);
        public static final int DeezerEditorialAndFriends = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerEditorialAndFriends);
        public static final int DeezerFavoriteAlbums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerFavoriteAlbums);
        public static final int DeezerFavoriteArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerFavoriteArtists);
        public static final int DeezerFavoriteSongs = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerFavoriteSongs);
        public static final int DeezerLogin = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerLogin);
        public static final int DeezerLoginInfo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerLoginInfo);
        public static final int DeezerLogout = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerLogout);
        public static final int DeezerNew = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerNew);
        /**
         * DeezerNoFavoritesText and its title are separate from the three favorite-list fields
         * above. A caller showing an empty-favorites message reads this pair; nothing here decides
         * when that happens.
         */
        public static final int DeezerNoFavoritesText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerNoFavoritesText);
        public static final int DeezerNoFavoritesTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerNoFavoritesTitle);
        public static final int DeezerNotYetAvailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerNotYetAvailable);
        public static final int DeezerOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerOffline);
        public static final int DeezerOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerOk);
        public static final int DeezerPlaylists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerPlaylists);
        /**
         * The _plus suffix is part of the identifier in both the field and its key, as it is for
         * DeezerUpgradeToPremium_plus below. No code here splits names on underscores, so the
         * suffix works only as a plain name.
         */
        public static final int DeezerPremium_plus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerPremium_plus);
        /**
         * Starts seven fields for radio texts under this prefix. The 5 in the last name, Top5, is
         * part of the identifier and is not a parameter. The second service prefix has a matching
         * group, but it is spelled out field by field with keys of its own.
         */
        public static final int DeezerRadioArtist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioArtist);
        public static final int DeezerRadioFavorites = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioFavorites);
        public static final int DeezerRadioGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioGenre);
        public static final int DeezerRadioHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioHelp);
        public static final int DeezerRadioSelectGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioSelectGenre);
        public static final int DeezerRadioStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioStation);
        public static final int DeezerRadioTop5 = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRadioTop5);
        /**
         * RestrictedCountry, RestrictedCountryText, Restriction and RestrictionText are four keys
         * and four calls. The second service prefix has only the Restriction pair, so a caller
         * using that prefix has no country-specific text to pick.
         */
        public static final int DeezerRestrictedCountry = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRestrictedCountry);
        public static final int DeezerRestrictedCountryText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRestrictedCountryText);
        public static final int DeezerRestriction = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRestriction);
        public static final int DeezerRestrictionText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerRestrictionText);
        public static final int DeezerSelection = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerSelection);
        public static final int DeezerTopCharts = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerTopCharts);
        public static final int DeezerTracks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerTracks);
        public static final int DeezerUpgradeToPremium = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerUpgradeToPremium);
        public static final int DeezerUpgradeToPremium_plus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerUpgradeToPremium_plus);
        public static final int DeezerWrongCredentials = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DeezerWrongCredentials);
        /**
         * DemoTimeOverText and DemoTimeOverTitle, playback_demo_time_over and
         * speaker_demo_time_over are four distinct keys, even though they share a theme. Case and
         * underscores are significant in Java identifiers, so none of them stands in for another.
         */
        public static final int DemoTimeOverText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DemoTimeOverText);
        public static final int DemoTimeOverTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DemoTimeOverTitle);
        /**
         * DragToStageShowHelp and DragToStageText are neighbours only because of alphabetical
         * order. Each is resolved on its own, and a missing key for either one stops the whole
         * StringRes initialization.
         */
        public static final int DragToStageShowHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DragToStageShowHelp);
        public static final int DragToStageText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_DragToStageText);
        /**
         * An id, not an address value. The same holds for every field in this class: each is
         * whatever int the provider returned for the key, and the text behind it is fetched
         * through that int somewhere else.
         */
        public static final int Email = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_Email);
        /**
         * FamilyPlaybackSettings and FamilySpeakerSettings begin with a capital, while
         * familySettings and familySettingsDesc further down begin in lower case. Java treats
         * these as four unrelated identifiers with four keys.
         */
        public static final int FamilyPlaybackSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FamilyPlaybackSettings);
        public static final int FamilySpeakerSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FamilySpeakerSettings);
        /**
         * The four Fb-prefixed fields are distinct from the Feedback-prefixed group right after
         * them and from the lowercase feedback fields later on. Each name reads its own key, so a
         * caller must use the exact field it wants.
         */
        public static final int FbCancel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FbCancel);
        public static final int FbMail = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FbMail);
        public static final int FbText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FbText);
        public static final int FbTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FbTitle);
        public static final int FeedbackFeatureTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackFeatureTitle);
        public static final int FeedbackImprovedFeatureTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackImprovedFeatureTitle);
        /**
         * FeedbackNo, FeedbackNotNow and FeedbackYes are separate from the plain no, ok and yes
         * fields and from flashNo, flashYes, quit_no and quit_yes. Every answer label has its own
         * key, so changing one text through its key does not change the others.
         */
        public static final int FeedbackNo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackNo);
        public static final int FeedbackNotNow = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackNotNow);
        public static final int FeedbackText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackText);
        public static final int FeedbackTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackTitle);
        public static final int FeedbackUpdateTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackUpdateTitle);
        public static final int FeedbackYes = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_FeedbackYes);
        /**
         * The keys for the five ForcedEncryption fields use the spelling ForcedEncyption, while
         * the field names use ForcedEncryption. Renaming either side leaves the other unchanged,
         * and a text search must use the key spelling to find the ResourceKey constants.
         */
        public static final int ForcedEncryption = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ForcedEncyption);
        public static final int ForcedEncryptionDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ForcedEncyptionDesc);
        /**
         * The _NONE, _ENCRYPTED and _PLAIN fields are three separate ids, one per option. Nothing
         * here links them to an option value. A caller holding an option must map it to one of
         * these fields itself, for example with a switch on the option whose case bodies return
         * ForcedEncryption_NONE and the others.
         */
        public static final int ForcedEncryption_NONE = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ForcedEncyption_NONE);
        public static final int ForcedEncryption_ENCRYPTED = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ForcedEncyption_ENCRYPTED);
        public static final int ForcedEncryption_PLAIN = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ForcedEncyption_PLAIN);
        /**
         * The four GKI-prefixed fields are kept in the name's own case, GKI followed by a
         * lowercase verb. Their keys add string_ to exactly that text.
         */
        public static final int GKIcancel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_GKIcancel);
        public static final int GKIchoosePhoto = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_GKIchoosePhoto);
        public static final int GKImoveAndScale = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_GKImoveAndScale);
        public static final int GKIuse = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_GKIuse);
        public static final int GeneralDatasourceSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_GeneralDatasourceSettings);
        /**
         * LikeText and LikeTitle, with NotLikeText and NotLikeTitle further down, are two
         * title-and-text pairs read through four separate keys. A caller shows one pair or the
         * other; nothing here makes that choice.
         */
        public static final int LikeText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LikeText);
        public static final int LikeTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LikeTitle);
        /**
         * LimitNotAgain, LimitOk, LimitText and LimitTitle make a four-field group. The NotAgain
         * label also exists as RadioNotAgain and WelcomeNotAgain, each with its own key and id.
         */
        public static final int LimitNotAgain = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LimitNotAgain);
        public static final int LimitOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LimitOk);
        public static final int LimitText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LimitText);
        public static final int LimitTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_LimitTitle);
        public static final int MediaServers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MediaServers);
        public static final int MenuSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MenuSettings);
        public static final int MenuSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MenuSettingsDesc);
        public static final int MyMP3 = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MyMP3);
        /**
         * The three NoEmail fields read three keys. Together they are the only fields in this
         * class named for a missing mail account, and they are unrelated to Email above except by
         * name.
         */
        public static final int NoEmailOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NoEmailOk);
        public static final int NoEmailText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NoEmailText);
        public static final int NoEmailTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NoEmailTitle);
        /**
         * NoRate and RateText are separate keys with different name shapes, so a search for a Rate
         * prefix finds RateText but not NoRate.
         */
        public static final int NoRate = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NoRate);
        /**
         * NoSpeakers and the lowercase noSpeakersAnyMore read two different keys. Neither replaces
         * the other, even if the texts they resolve to read alike.
         */
        public static final int NoSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NoSpeakers);
        public static final int NotLikeText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NotLikeText);
        public static final int NotLikeTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NotLikeTitle);
        public static final int NothingOnTheStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_NothingOnTheStage);
        public static final int OpenFeedbackDialog = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_OpenFeedbackDialog);
        public static final int OtherDatasources = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_OtherDatasources);
        public static final int OtherSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_OtherSettings);
        /**
         * PlaybackControlNotAllowed is unrelated to the allowPlaybackControl setting pair further
         * down apart from the name. They are three keys and three ids, and nothing here links the
         * setting to the message.
         */
        public static final int PlaybackControlNotAllowed = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_PlaybackControlNotAllowed);
        public static final int PlaybackSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_PlaybackSettings);
        public static final int PlaybackSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_PlaybackSettingsDesc);
        /**
         * Starts the Radio-prefixed group of 16 fields, from RadioAddStation through
         * RadioUpdateTitle. UpdateRadioStations, declared further on, sits outside this group
         * because it begins with a different word, and it reads its own key.
         */
        public static final int RadioAddStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioAddStation);
        public static final int RadioBroke = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioBroke);
        public static final int RadioCountries = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioCountries);
        public static final int RadioDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioDemoText);
        public static final int RadioDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioDemoTitle);
        public static final int RadioFavorites = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioFavorites);
        public static final int RadioGenres = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioGenres);
        public static final int RadioNotAgain = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioNotAgain);
        public static final int RadioOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioOffline);
        public static final int RadioOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioOk);
        public static final int RadioPlus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioPlus);
        /**
         * RadioStationMail and RadioStationMailTitle are string ids. Any address or subject text
         * comes from what the provider's id points to, not from these ints.
         */
        public static final int RadioStationMail = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioStationMail);
        public static final int RadioStationMailTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioStationMailTitle);
        public static final int RadioStations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioStations);
        public static final int RadioUpdateText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioUpdateText);
        public static final int RadioUpdateTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RadioUpdateTitle);
        public static final int RateText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RateText);
        /**
         * RemotePlaybacks is separate from showRemotePlaybacks and showRemotePlaybacksDesc further
         * down. All three are resolved whenever StringRes initializes, whether or not remote
         * playbacks are used.
         */
        public static final int RemotePlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RemotePlaybacks);
        public static final int ReportBug = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ReportBug);
        /**
         * RestartOk, RestartText, RestartTextAndroid and RestartTitle are all resolved on every
         * run. No branch here picks RestartText or RestartTextAndroid by platform, so the provider
         * must accept both keys.
         */
        public static final int RestartOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RestartOk);
        public static final int RestartText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RestartText);
        public static final int RestartTextAndroid = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RestartTextAndroid);
        public static final int RestartTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_RestartTitle);
        /**
         * The five size labels are declared alphabetically, not by size: Large, Normal, Small,
         * VeryLarge, VerySmall, with ScaleSettings, ScaleText and ScaleTitle mixed in. Code that
         * needs them from smallest to largest must list them itself: VerySmall, Small, Normal,
         * Large, VeryLarge.
         */
        public static final int ScaleLarge = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleLarge);
        public static final int ScaleNormal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleNormal);
        public static final int ScaleSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleSettings);
        public static final int ScaleSmall = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleSmall);
        public static final int ScaleText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleText);
        public static final int ScaleTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleTitle);
        public static final int ScaleVeryLarge = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleVeryLarge);
        public static final int ScaleVerySmall = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ScaleVerySmall);
        /**
         * Settings is one of many settings-named keys, next to MenuSettings, settingsLE and
         * dialog_settings. Java is case-sensitive, so Settings and any lowercase settings field
         * are different members reading different keys.
         */
        public static final int Settings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_Settings);
        public static final int ShowAllStations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ShowAllStations);
        public static final int ShowHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ShowHelp);
        /**
         * The Speaker-prefixed group runs from SpeakerAdvancedSettings to SpeakerWhatToDo. It is
         * distinct from the lowercase speaker fields later in the class, for example
         * SpeakerSetting here against speakerSettings there.
         */
        public static final int SpeakerAdvancedSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerAdvancedSettings);
        public static final int SpeakerDeactivated = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerDeactivated);
        public static final int SpeakerNotOnStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerNotOnStage);
        public static final int SpeakerOptimizationSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerOptimizationSettings);
        public static final int SpeakerSetting = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerSetting);
        /**
         * SpeakerSettingAndroid sits beside SpeakerSetting and SpeakerSettingDesc. All three are
         * fetched each time StringRes initializes, whichever one the UI uses.
         */
        public static final int SpeakerSettingAndroid = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerSettingAndroid);
        public static final int SpeakerSettingDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerSettingDesc);
        public static final int SpeakerTakeOverNotAllowed = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerTakeOverNotAllowed);
        /**
         * The two SpeakerTester demo texts share a prefix with the Speaker group but pair with the
         * Radio and Upnp demo texts by theme. Each is its own key.
         */
        public static final int SpeakerTesterRadioDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerTesterRadioDemoText);
        public static final int SpeakerTesterUpnpDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerTesterUpnpDemoText);
        public static final int SpeakerUsedByOther = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerUsedByOther);
        public static final int SpeakerVolumeSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerVolumeSettings);
        public static final int SpeakerWhatToDo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SpeakerWhatToDo);
        /**
         * StageSettings, StageSettingsDesc, StageSettingsText and StageSettingsTitle read four
         * keys. The first two follow the label-and-description pattern, and the last two follow
         * the text-and-title pattern used by the dialog strings.
         */
        public static final int StageSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StageSettings);
        public static final int StageSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StageSettingsDesc);
        public static final int StageSettingsText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StageSettingsText);
        public static final int StageSettingsTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StageSettingsTitle);
        /**
         * StartupSettings and StartupSettingsDesc form a pair. The related startup flags, such as
         * checkIfOnlineOnStartup and openPlaybackViewOnStartup, are separate pairs with keys of
         * their own.
         */
        public static final int StartupSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StartupSettings);
        public static final int StartupSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StartupSettingsDesc);
        /**
         * StationArtwork, StationCountry, StationGenre, StationName and StationStream are five
         * labels read through five keys. They are ids only, so the labels carry no station data.
         */
        public static final int StationArtwork = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StationArtwork);
        public static final int StationCountry = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StationCountry);
        public static final int StationGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StationGenre);
        public static final int StationName = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StationName);
        public static final int StationStream = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StationStream);
        /**
         * StoppedByOtherAppText is not tied to the appStopsWhenOtherAppPlaysMusic pair declared
         * later, even though the wording is similar. Each has its own key.
         */
        public static final int StoppedByOtherAppText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_StoppedByOtherAppText);
        /**
         * The eight Swipe fields include three Inverted variants: PlaybackView, Skip and Volume.
         * SwipeForBack and SwipeForPlayButton have none. A caller choosing text by an inverted
         * flag must handle the two names that have no variant.
         */
        public static final int SwipeForBack = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForBack);
        public static final int SwipeForPlayButton = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForPlayButton);
        public static final int SwipeForPlaybackView = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForPlaybackView);
        public static final int SwipeForPlaybackViewInverted = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForPlaybackViewInverted);
        public static final int SwipeForSkip = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForSkip);
        public static final int SwipeForSkipInverted = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForSkipInverted);
        public static final int SwipeForVolume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForVolume);
        public static final int SwipeForVolumeInverted = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_SwipeForVolumeInverted);
        /**
         * Starts the second service-prefix run of 48 fields, from TidalAlbums through
         * TidalWrongCredentials. It is wider than the earlier 41-field run; for example it has
         * ByGenre, ByMood, Help, Recommended and Top20. Field-by-field symmetry between the two
         * runs does not hold.
         */
        public static final int TidalAlbums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalAlbums);
        public static final int TidalArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalArtists);
        public static final int TidalBackToHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalBackToHelp);
        public static final int TidalByGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalByGenre);
        public static final int TidalByMood = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalByMood);
        public static final int TidalCharts = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalCharts);
        public static final int TidalCreateAccount = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalCreateAccount);
        public static final int TidalCredentials = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalCredentials);
        public static final int TidalDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalDemoText);
        public static final int TidalDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalDemoTitle);
        public static final int TidalEditorial = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalEditorial);
        public static final int TidalEditorialAndFriends = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalEditorialAndFriends);
        public static final int TidalFavoriteAlbums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalFavoriteAlbums);
        public static final int TidalFavoriteArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalFavoriteArtists);
        public static final int TidalFavoriteSongs = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalFavoriteSongs);
        /**
         * TidalHelp, TidalHelpStatus, TidalRadioHelp and TidalBackToHelp are four distinct
         * help-related keys. The earlier run has only RadioHelp and BackToHelp, with no plain Help
         * or HelpStatus.
         */
        public static final int TidalHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalHelp);
        public static final int TidalHelpStatus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalHelpStatus);
        public static final int TidalLogin = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalLogin);
        public static final int TidalLoginInfo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalLoginInfo);
        public static final int TidalLogout = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalLogout);
        public static final int TidalNew = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalNew);
        public static final int TidalNoFavorite = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalNoFavorite);
        public static final int TidalNoFavoritesText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalNoFavoritesText);
        public static final int TidalNoFavoritesTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalNoFavoritesTitle);
        public static final int TidalNotYetAvailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalNotYetAvailable);
        public static final int TidalOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalOffline);
        public static final int TidalOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalOk);
        public static final int TidalPlaylists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalPlaylists);
        public static final int TidalProfessional = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalProfessional);
        public static final int TidalRadioArtist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioArtist);
        public static final int TidalRadioFavorites = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioFavorites);
        public static final int TidalRadioGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioGenre);
        public static final int TidalRadioHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioHelp);
        public static final int TidalRadioSelectGenre = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioSelectGenre);
        public static final int TidalRadioStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioStation);
        public static final int TidalRadioTop5 = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRadioTop5);
        public static final int TidalRecommended = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRecommended);
        public static final int TidalRestriction = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRestriction);
        public static final int TidalRestrictionText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalRestrictionText);
        public static final int TidalSelection = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalSelection);
        /**
         * TidalTop20 here and TidalRadioTop5 above carry their numbers as part of the identifier.
         * Nothing reads a count from them.
         */
        public static final int TidalTop20 = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalTop20);
        public static final int TidalTopCharts = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalTopCharts);
        public static final int TidalTracks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalTracks);
        /**
         * The four TidalUpgradeTo fields, Basic, Hifi, Premium and Professional, are four separate
         * ids. The earlier run has only Premium and Premium_plus, so a tier name has no matching
         * upgrade field across both runs.
         */
        public static final int TidalUpgradeToBasic = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalUpgradeToBasic);
        public static final int TidalUpgradeToHifi = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalUpgradeToHifi);
        public static final int TidalUpgradeToPremium = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalUpgradeToPremium);
        public static final int TidalUpgradeToProfessional = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalUpgradeToProfessional);
        public static final int TidalWrongCredentials = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_TidalWrongCredentials);
        /**
         * UpdateRadioStations is separate from RadioUpdateText and RadioUpdateTitle. The word
         * order differs, so a search by prefix finds one and misses the others.
         */
        public static final int UpdateRadioStations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_UpdateRadioStations);
        /**
         * The four capitalized Upnp fields are distinct from the lowercase upnp settings near the
         * end of the class. UpnpOk belongs to the same group of OK labels as CloudOk, RadioOk and
         * the others.
         */
        public static final int UpnpDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_UpnpDemoText);
        public static final int UpnpDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_UpnpDemoTitle);
        public static final int UpnpInformation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_UpnpInformation);
        public static final int UpnpOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_UpnpOk);
        /**
         * Volume and VolumeSettings are string ids. DrawableRes has a field named volume in lower
         * case, which reads a drawable_ key. Case and class both separate them.
         */
        public static final int Volume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_Volume);
        public static final int VolumeSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_VolumeSettings);
        /**
         * The Welcome group pairs a title and text for the base app and for two service prefixes,
         * adds ST-suffixed variants, and has three button labels: NotAgain, Ok and OpenShop.
         */
        public static final int WelcomeDeezerText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeDeezerText);
        public static final int WelcomeDeezerTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeDeezerTitle);
        public static final int WelcomeNotAgain = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeNotAgain);
        public static final int WelcomeOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeOk);
        public static final int WelcomeOpenShop = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeOpenShop);
        public static final int WelcomeText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeText);
        /**
         * WelcomeTextST and WelcomeTitleST keep the ST suffix in their keys. Both are fetched
         * along with the plain WelcomeText and WelcomeTitle, so the provider must accept all four
         * keys.
         */
        public static final int WelcomeTextST = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeTextST);
        public static final int WelcomeTidalText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeTidalText);
        public static final int WelcomeTidalTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeTidalTitle);
        public static final int WelcomeTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeTitle);
        public static final int WelcomeTitleST = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WelcomeTitleST);
        /**
         * These four fields sit after the W entries instead of among the M entries. Their position
         * means only that their lookups run after WelcomeTitleST and before WhatIsFeature.
         */
        public static final int MelririxFamilyNotPurchased = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MelririxFamilyNotPurchased);
        public static final int MelririxFamilyShowHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MelririxFamilyShowHelp);
        public static final int MelririxFamilyTrial = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MelririxFamilyTrial);
        public static final int MelririxNetworkSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_MelririxNetworkSettings);
        public static final int WhatIsFeature = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_WhatIsFeature);
        /**
         * From here on the field names start in lower case, down to yes. The keys copy each name
         * exactly after string_, so lower and upper case matter in both.
         */
        public static final int accountDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_accountDeezer);
        public static final int accountDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_accountDeezerDesc);
        public static final int accountTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_accountTidal);
        public static final int accountTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_accountTidalDesc);
        public static final int actAsAirplayRemoteHandler = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_actAsAirplayRemoteHandler);
        public static final int actAsAirplayRemoteHandlerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_actAsAirplayRemoteHandlerDesc);
        /**
         * Of the six action_ fields, action_settings has the same simple name as
         * Id.action_settings. That one reads id_action_settings and holds a separate int.
         * Static-importing both holders on demand and writing action_settings alone is a
         * compile-time ambiguity.
         */
        public static final int action_buy = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_buy);
        public static final int action_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_feedback);
        public static final int action_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_help);
        public static final int action_info = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_info);
        public static final int action_settings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_settings);
        public static final int action_shop = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_action_shop);
        public static final int activateNow = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_activateNow);
        /**
         * adaptInvalidResponseDocuments and its Desc partner follow the label-plus-Desc pattern
         * used by most settings below. Both halves are separate lookups, so a missing Desc key
         * stops StringRes initialization as surely as a missing label.
         */
        public static final int adaptInvalidResponseDocuments = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_adaptInvalidResponseDocuments);
        public static final int adaptInvalidResponseDocumentsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_adaptInvalidResponseDocumentsDesc);
        public static final int airplayDataSource = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_airplayDataSource);
        /**
         * allowFlash and allowFlashDesc are separate from the flash dialog fields flashWarning,
         * flashWarningText, flashNo and flashYes, and from the showFlashWarning pair. All eight
         * are resolved on every StringRes initialization.
         */
        public static final int allowFlash = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowFlash);
        public static final int allowFlashDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowFlashDesc);
        /**
         * The allow-prefixed settings run from allowFlash to allowRemoteVolumeControlDesc as six
         * label-and-Desc pairs, which is 12 lookups.
         */
        public static final int allowMultipleNonExclusivePlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowMultipleNonExclusivePlaybacks);
        public static final int allowMultipleNonExclusivePlaybacksDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowMultipleNonExclusivePlaybacksDesc);
        public static final int allowPlaybackControl = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowPlaybackControl);
        public static final int allowPlaybackControlDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowPlaybackControlDesc);
        public static final int allowRemoteDisconnectOfSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteDisconnectOfSpeakers);
        public static final int allowRemoteDisconnectOfSpeakersDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteDisconnectOfSpeakersDesc);
        public static final int allowRemoteSpeakerAssign = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteSpeakerAssign);
        public static final int allowRemoteSpeakerAssignDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteSpeakerAssignDesc);
        public static final int allowRemoteVolumeControl = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteVolumeControl);
        public static final int allowRemoteVolumeControlDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_allowRemoteVolumeControlDesc);
        /**
         * The android-prefixed pairs are fetched on every platform like every other field here. No
         * platform check guards them, so the provider must recognize these keys wherever StringRes
         * is used.
         */
        public static final int androidRestartDiscoveryRegularly = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_androidRestartDiscoveryRegularly);
        public static final int androidRestartDiscoveryRegularlyDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_androidRestartDiscoveryRegularlyDesc);
        public static final int androidUseNsdService = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_androidUseNsdService);
        public static final int androidUseNsdServiceDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_androidUseNsdServiceDesc);
        /**
         * animateStageItems, animateStageItemsAndroid and animateStageItemsDesc make a three-field
         * set and not a pair. The Android variant is a label with no Desc of its own.
         */
        public static final int animateStageItems = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_animateStageItems);
        public static final int animateStageItemsAndroid = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_animateStageItemsAndroid);
        public static final int animateStageItemsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_animateStageItemsDesc);
        /**
         * appRunsInBackground and appRunsInBackgroundForbidden each have their own Desc, which
         * makes four keys. Nothing here decides which pair applies.
         */
        public static final int appRunsInBackground = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appRunsInBackground);
        public static final int appRunsInBackgroundDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appRunsInBackgroundDesc);
        public static final int appRunsInBackgroundForbidden = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appRunsInBackgroundForbidden);
        public static final int appRunsInBackgroundForbiddenDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appRunsInBackgroundForbiddenDesc);
        public static final int appStopsWhenOtherAppPlaysMusic = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appStopsWhenOtherAppPlaysMusic);
        public static final int appStopsWhenOtherAppPlaysMusicDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_appStopsWhenOtherAppPlaysMusicDesc);
        /**
         * app_name is just another int from the provider, not the name itself. Other holders have
         * nothing with this name.
         */
        public static final int app_name = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_app_name);
        /**
         * askBeforeClosingApp, askBeforeTakingOverSpeaker and askForSpeakerAction each pair with a
         * Desc field, which is six lookups. askForSpeakerAction has a different word shape, so a
         * search for askBefore misses it.
         */
        public static final int askBeforeClosingApp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askBeforeClosingApp);
        public static final int askBeforeClosingAppDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askBeforeClosingAppDesc);
        public static final int askBeforeTakingOverSpeaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askBeforeTakingOverSpeaker);
        public static final int askBeforeTakingOverSpeakerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askBeforeTakingOverSpeakerDesc);
        public static final int askForSpeakerAction = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askForSpeakerAction);
        public static final int askForSpeakerActionDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_askForSpeakerActionDesc);
        /**
         * This prefix group of 12 fields ends with a Stereo label. Three more fields outside the
         * group use the same word later in the name: deactivateAudioEngineIfNotLaunchedFrom...,
         * onlyOne... and show... with Desc.
         */
        public static final int audiobusCancel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusCancel);
        public static final int audiobusNeedsAppToRunInBackground = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusNeedsAppToRunInBackground);
        public static final int audiobusNotConnectedText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusNotConnectedText);
        public static final int audiobusNotConnectedTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusNotConnectedTitle);
        public static final int audiobusOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusOffline);
        public static final int audiobusSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusSettings);
        public static final int audiobusSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusSettingsDesc);
        public static final int audiobusShowHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusShowHelp);
        public static final int audiobusSplit = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusSplit);
        public static final int audiobusSplitText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusSplitText);
        public static final int audiobusSplitTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusSplitTitle);
        public static final int audiobusStereo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_audiobusStereo);
        public static final int autodetectAirplayEncryptionMechanism = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_autodetectAirplayEncryptionMechanism);
        public static final int autodetectAirplayEncryptionMechanismDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_autodetectAirplayEncryptionMechanismDesc);
        /**
         * backgroundImage and backgroundImageDesc are separate from the capitalized
         * BackgroundSettings pair and the Bg-prefixed fields.
         */
        public static final int backgroundImage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_backgroundImage);
        public static final int backgroundImageDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_backgroundImageDesc);
        public static final int bigMenuText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bigMenuText);
        public static final int bigMenuTextDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bigMenuTextDesc);
        public static final int bigSpeakerLabel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bigSpeakerLabel);
        public static final int bigSpeakerLabelDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bigSpeakerLabelDesc);
        /**
         * billing_inavailable keeps its name as written in both field and key. A search must use
         * that exact text to find the key constant.
         */
        public static final int billing_inavailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_billing_inavailable);
        /**
         * bothChannels, leftChannel and rightChannel are three labels declared far apart because
         * of alphabetical order, together with speakerChannel. None is derived from another.
         */
        public static final int bothChannels = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bothChannels);
        /**
         * cancel is the general label. BgCancel, FbCancel, GKIcancel, cancelStation and a prefixed
         * Cancel are other keys with their own ids.
         */
        public static final int cancel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cancel);
        public static final int cancelStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cancelStation);
        public static final int changeMenusOnTapStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_changeMenusOnTapStage);
        public static final int changeMenusOnTapStageDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_changeMenusOnTapStageDesc);
        public static final int checkIfOnlineOnStartup = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_checkIfOnlineOnStartup);
        public static final int checkIfOnlineOnStartupDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_checkIfOnlineOnStartupDesc);
        /**
         * cleanupPlaybacks and cleanupSpeakers each pair with a Desc field, which is four keys.
         * lockPlaybacks and lockSpeakers further on follow the same shape.
         */
        public static final int cleanupPlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cleanupPlaybacks);
        public static final int cleanupPlaybacksDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cleanupPlaybacksDesc);
        public static final int cleanupSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cleanupSpeakers);
        public static final int cleanupSpeakersDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_cleanupSpeakersDesc);
        public static final int closeAppIfNoPlaybackRunning = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closeAppIfNoPlaybackRunning);
        public static final int closeAppIfNoPlaybackRunningDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closeAppIfNoPlaybackRunningDesc);
        public static final int closePlaybackDialogHint = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closePlaybackDialogHint);
        public static final int closePlaylistAfterLastPlaybackStopped = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closePlaylistAfterLastPlaybackStopped);
        public static final int closePlaylistAfterLastPlaybackStoppedDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closePlaylistAfterLastPlaybackStoppedDesc);
        public static final int closeSpeakersViewWhenOpeningPlaylistView = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closeSpeakersViewWhenOpeningPlaylistView);
        public static final int closeSpeakersViewWhenOpeningPlaylistViewDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_closeSpeakersViewWhenOpeningPlaylistViewDesc);
        /**
         * The dots of a library package are flattened into underscores in both the field name and
         * the key. The same happens for the matching Id webview fields and the two login Layout
         * fields.
         */
        public static final int com_spotify_sdk_login_progress = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_com_spotify_sdk_login_progress);
        public static final int compressAudio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_compressAudio);
        public static final int compressAudioDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_compressAudioDesc);
        /**
         * connectDeviceVolumeWithMasterVolume and its Desc are separate from
         * hintConnectDeviceVolumeWithMasterVolume and its Title later on. A settings screen and a
         * hint dialog would read different ids.
         */
        public static final int connectDeviceVolumeWithMasterVolume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_connectDeviceVolumeWithMasterVolume);
        public static final int connectDeviceVolumeWithMasterVolumeDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_connectDeviceVolumeWithMasterVolumeDesc);
        public static final int connectSpeakersWhenAvailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_connectSpeakersWhenAvailable);
        public static final int connectSpeakersWhenAvailableDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_connectSpeakersWhenAvailableDesc);
        public static final int deactivateAudioEngineIfNotLaunchedFromAudiobus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deactivateAudioEngineIfNotLaunchedFromAudiobus);
        public static final int deactivateAudioEngineIfNotLaunchedFromAudiobusDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deactivateAudioEngineIfNotLaunchedFromAudiobusDesc);
        public static final int deezerForceNonOpenCountry = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerForceNonOpenCountry);
        public static final int deezerForceNonOpenCountryDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerForceNonOpenCountryDesc);
        /**
         * The MessageAuthFailed and MessageAuthInProgress fields under this prefix have twins
         * under the second service prefix, tidalMessageAuth.... Each of the four has its own key.
         */
        public static final int deezerMessageAuthFailed = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerMessageAuthFailed);
        public static final int deezerMessageAuthInProgress = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerMessageAuthInProgress);
        public static final int deezerSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerSettings);
        public static final int deezerSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezerSettingsDesc);
        /**
         * The snake-case fields cannot_be_reached and need_to_be_logged_in sit beside camel-case
         * fields with the same prefix. The key follows each field's own style, and the second
         * service prefix repeats both snake-case names.
         */
        public static final int deezer_cannot_be_reached = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezer_cannot_be_reached);
        public static final int deezer_need_to_be_logged_in = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deezer_need_to_be_logged_in);
        public static final int defaultActionIsToConnectWithLocalDevice = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_defaultActionIsToConnectWithLocalDevice);
        public static final int defaultActionIsToConnectWithLocalDeviceDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_defaultActionIsToConnectWithLocalDeviceDesc);
        /**
         * deletePlayback, deleteStation, editStation, saveStation and cancelStation are five
         * action labels spread out by alphabetical order.
         */
        public static final int deletePlayback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deletePlayback);
        public static final int deleteStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_deleteStation);
        /**
         * device_name and device_name_desc are string ids. Id.deviceName is a view id read through
         * id_deviceName, and Layout.device_name_prompt is a layout id, so the three similar names
         * belong to three different kinds of resource.
         */
        public static final int device_name = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_device_name);
        public static final int device_name_desc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_device_name_desc);
        /**
         * The dialog_ strings share simple names with Layout fields: dialog_feedback, dialog_help,
         * dialog_info, dialog_settings and dialog_shop exist in both. Layout's copies read layout_
         * keys and hold different ints, so always write the holder name when using them.
         */
        public static final int dialog_airplay = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_airplay);
        public static final int dialog_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_feedback);
        public static final int dialog_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_help);
        public static final int dialog_info = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_info);
        public static final int dialog_ipod = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_ipod);
        public static final int dialog_more = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_more);
        public static final int dialog_music = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music);
        /**
         * dialog_music_album and dialog_music_albums, like _track and _tracks, are singular and
         * plural forms with separate keys. Picking one by count is left to the caller.
         */
        public static final int dialog_music_album = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_album);
        public static final int dialog_music_albums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_albums);
        public static final int dialog_music_all_songs_of_artist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_all_songs_of_artist);
        public static final int dialog_music_external = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_external);
        /**
         * dialog_music_setting_enabled and its _desc use a lowercase _desc suffix, not the Desc
         * used by most settings pairs. A search for Desc alone misses them, as it misses
         * device_name_desc.
         */
        public static final int dialog_music_setting_enabled = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_setting_enabled);
        public static final int dialog_music_setting_enabled_desc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_setting_enabled_desc);
        public static final int dialog_music_track = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_track);
        public static final int dialog_music_tracks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_music_tracks);
        public static final int dialog_radio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_radio);
        public static final int dialog_radio_all_stations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_radio_all_stations);
        public static final int dialog_radio_station = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_radio_station);
        public static final int dialog_radio_stations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_radio_stations);
        public static final int dialog_settings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_settings);
        public static final int dialog_shop = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_shop);
        public static final int dialog_upnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_upnp);
        public static final int dialog_melririx = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_dialog_melririx);
        /**
         * doNotStopApp is a single label with no Desc partner. The same is true of several nearby
         * fields, so the label-plus-Desc pattern does not cover every setting name.
         */
        public static final int doNotStopApp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_doNotStopApp);
        public static final int editStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_editStation);
        public static final int enableHapticFeedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableHapticFeedback);
        public static final int enableHapticFeedbackDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableHapticFeedbackDesc);
        /**
         * enableRunningInBackground and enableRunningInBackgroundHint, hintNotRunningInBackground
         * and runningInBackgroundNotification are four different keys on one theme, declared far
         * apart.
         */
        public static final int enableRunningInBackground = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableRunningInBackground);
        public static final int enableRunningInBackgroundHint = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableRunningInBackgroundHint);
        public static final int enableStageGestures = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableStageGestures);
        public static final int enableStageGesturesDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_enableStageGesturesDesc);
        public static final int fadeInDatasourceDialogs = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_fadeInDatasourceDialogs);
        public static final int fadeInDatasourceDialogsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_fadeInDatasourceDialogsDesc);
        public static final int familySettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_familySettings);
        public static final int familySettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_familySettingsDesc);
        /**
         * favoriteDelete, favoriteDown, favoriteOptions and favoriteUp are four labels.
         * DrawableRes has favorite_add and favorite_button, which use underscores and read
         * drawable_ keys.
         */
        public static final int favoriteDelete = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_favoriteDelete);
        public static final int favoriteDown = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_favoriteDown);
        public static final int favoriteOptions = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_favoriteOptions);
        public static final int favoriteUp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_favoriteUp);
        /**
         * feedbackContactMelririx, feedbackOffline and feedbackReportProblem begin with lowercase
         * feedback. They are separate from the capitalized Feedback group and from loadingFeedback
         * and loading_feedback.
         */
        public static final int feedbackContactMelririx = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_feedbackContactMelririx);
        public static final int feedbackOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_feedbackOffline);
        public static final int feedbackReportProblem = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_feedbackReportProblem);
        public static final int firstTimeShop = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_firstTimeShop);
        /**
         * flashNo, flashWarning, flashWarningText and flashYes make a dialog set. They are fetched
         * even when the allowFlash or showFlashWarning settings are off, because nothing here
         * checks settings.
         */
        public static final int flashNo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_flashNo);
        public static final int flashWarning = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_flashWarning);
        public static final int flashWarningText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_flashWarningText);
        public static final int flashYes = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_flashYes);
        public static final int forceXLargeLayoutOnStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_forceXLargeLayoutOnStage);
        public static final int forceXLargeLayoutOnStageDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_forceXLargeLayoutOnStageDesc);
        public static final int fullScreenPlaylist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_fullScreenPlaylist);
        /**
         * guidedText and guidedTitle form a text-and-title pair. Most dialog pairs in this class
         * name Text first and Title second, and the order has no effect on lookup.
         */
        public static final int guidedText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_guidedText);
        public static final int guidedTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_guidedTitle);
        /**
         * helpNotAvailable and helpOffline are two separate messages. The loading-help strings and
         * url_help later on are other keys again.
         */
        public static final int helpNotAvailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_helpNotAvailable);
        public static final int helpOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_helpOffline);
        public static final int hideOnlineSourcesIfOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hideOnlineSourcesIfOffline);
        public static final int hideOnlineSourcesIfOfflineDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hideOnlineSourcesIfOfflineDesc);
        public static final int hideSoftButtons = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hideSoftButtons);
        public static final int hideSoftButtonsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hideSoftButtonsDesc);
        /**
         * hintConnectDeviceVolumeWithMasterVolume pairs with a Title field, not a Desc field. It
         * is a dialog-style pair next to the hint-prefixed single messages that follow.
         */
        public static final int hintConnectDeviceVolumeWithMasterVolume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hintConnectDeviceVolumeWithMasterVolume);
        public static final int hintConnectDeviceVolumeWithMasterVolumeTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hintConnectDeviceVolumeWithMasterVolumeTitle);
        /**
         * hintForDeactivateSpeaker is one of several deactivate-related keys, next to
         * SpeakerDeactivated, speakerDeactivate and the intelligentSpeakerDeactivation pair. Each
         * reads its own key, so changing one text leaves the others alone.
         */
        public static final int hintForDeactivateSpeaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hintForDeactivateSpeaker);
        public static final int hintNotRunningInBackground = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hintNotRunningInBackground);
        public static final int hintToResize = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_hintToResize);
        /**
         * The iOs-prefixed kitchenRadio fields mirror the plain kitchenRadio fields below, four
         * for four. Both sets are resolved on every platform, because nothing here branches.
         */
        public static final int iOsKitchenRadio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iOsKitchenRadio);
        public static final int iOsKitchenRadioDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iOsKitchenRadioDesc);
        public static final int iOsKitchenRadioHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iOsKitchenRadioHelp);
        public static final int iOsKitchenRadioHelpDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iOsKitchenRadioHelpDesc);
        /**
         * This prefix group of 11 fields runs from Albums to Songs and has its own Demo, Ok and
         * Settings entries. Podcads in one name is part of the identifier and is kept exactly.
         */
        public static final int iTunesAlbums = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesAlbums);
        public static final int iTunesArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesArtists);
        public static final int iTunesDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesDemoText);
        public static final int iTunesDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesDemoTitle);
        public static final int iTunesGenres = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesGenres);
        public static final int iTunesOk = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesOk);
        public static final int iTunesPlaylists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesPlaylists);
        public static final int iTunesPodcadsAudiobooks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesPodcadsAudiobooks);
        public static final int iTunesSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesSettings);
        public static final int iTunesSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesSettingsDesc);
        public static final int iTunesSongs = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_iTunesSongs);
        public static final int idleTimerDisabled = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_idleTimerDisabled);
        public static final int idleTimerDisabledDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_idleTimerDisabledDesc);
        /**
         * image_prefix and languageCode below are ids of string resources, not the prefix or code
         * themselves. The actual text is read through these ints somewhere else.
         */
        public static final int image_prefix = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_image_prefix);
        /**
         * improvedPerformance and improvedSpeakerSynchronization each pair with a Desc field. Both
         * are separate from synchEnabled further on, which uses a different word.
         */
        public static final int improvedPerformance = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_improvedPerformance);
        public static final int improvedPerformanceDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_improvedPerformanceDesc);
        public static final int improvedSpeakerSynchronization = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_improvedSpeakerSynchronization);
        public static final int improvedSpeakerSynchronizationDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_improvedSpeakerSynchronizationDesc);
        /**
         * initBralaVio and searchBralaVio begin in lower case and have an upper-case B inside the
         * name. They are apart from the bralaVio-prefixed run at the end of the class, and a
         * search for bralaVio must ignore case to find all of them.
         */
        public static final int initBralaVio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_initBralaVio);
        public static final int intelligentSpeakerDeactivation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_intelligentSpeakerDeactivation);
        public static final int intelligentSpeakerDeactivationDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_intelligentSpeakerDeactivationDesc);
        public static final int invalidStreamFormat = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_invalidStreamFormat);
        /**
         * invertStageGesturesIpad and its Desc are separate from enableStageGestures and from the
         * Inverted Swipe labels. Nothing here ties an inversion setting to the Swipe text it would
         * choose.
         */
        public static final int invertStageGesturesIpad = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_invertStageGesturesIpad);
        public static final int invertStageGesturesIpadDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_invertStageGesturesIpadDesc);
        /**
         * invisible_margin_hint is a string id. The Id fields top_margin, bottom_margin,
         * left_margin and right_margin are view ids with id_ keys, so the shared word links
         * nothing.
         */
        public static final int invisible_margin_hint = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_invisible_margin_hint);
        public static final int keepRunningOnPhoneCall = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_keepRunningOnPhoneCall);
        public static final int keepRunningOnPhoneCallDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_keepRunningOnPhoneCallDesc);
        /**
         * kitchenRadio, kitchenRadioHelp and kitchenRadioMode each pair with a Desc field, which
         * is six lookups. kitchenRadioMode is the only one of them with no iOs-prefixed twin.
         */
        public static final int kitchenRadio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadio);
        public static final int kitchenRadioDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadioDesc);
        public static final int kitchenRadioHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadioHelp);
        public static final int kitchenRadioHelpDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadioHelpDesc);
        public static final int kitchenRadioMode = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadioMode);
        public static final int kitchenRadioModeDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_kitchenRadioModeDesc);
        public static final int languageCode = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_languageCode);
        public static final int leftChannel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_leftChannel);
        /**
         * limitMasterVolumeTo and its Desc are separate from regulateMasterVolume, a single label
         * declared later, and from the Limit-prefixed dialog fields.
         */
        public static final int limitMasterVolumeTo = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_limitMasterVolumeTo);
        public static final int limitMasterVolumeToDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_limitMasterVolumeToDesc);
        public static final int listBasedStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_listBasedStage);
        public static final int listBasedStageDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_listBasedStageDesc);
        /**
         * loadingFeedback and loadingHelp here, and loading_feedback and loading_help two fields
         * on, are four different keys. The two spellings do not alias each other, so a caller must
         * read whichever one the resources actually use.
         */
        public static final int loadingFeedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loadingFeedback);
        public static final int loadingHelp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loadingHelp);
        public static final int loading_deezer_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_deezer_help);
        public static final int loading_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_feedback);
        public static final int loading_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_help);
        /**
         * loading_more and the per-source loading fields that follow each read their own key.
         * Together with loading_help they make seven snake-case loading strings.
         */
        public static final int loading_more = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_more);
        public static final int loading_radio_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_radio_help);
        public static final int loading_tidal_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_tidal_help);
        public static final int loading_upnp_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_upnp_help);
        public static final int loading_bralavio_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loading_bralavio_help);
        public static final int locationBasedVolume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_locationBasedVolume);
        public static final int locationBasedVolumeDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_locationBasedVolumeDesc);
        /**
         * lockPlaybacks and lockSpeakers, each with a Desc, mirror the cleanup pairs above. Each
         * of the four names reads its own key.
         */
        public static final int lockPlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_lockPlaybacks);
        public static final int lockPlaybacksDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_lockPlaybacksDesc);
        public static final int lockSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_lockSpeakers);
        public static final int lockSpeakersDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_lockSpeakersDesc);
        /**
         * loginDeezer and loginTidal each come as label, Btn and Desc. The logoff fields add a
         * fourth, Hint, so each prefix has seven login or logoff fields in all.
         */
        public static final int loginDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginDeezer);
        public static final int loginDeezerBtn = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginDeezerBtn);
        public static final int loginDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginDeezerDesc);
        public static final int loginTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginTidal);
        public static final int loginTidalBtn = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginTidalBtn);
        public static final int loginTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loginTidalDesc);
        public static final int logoffDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffDeezer);
        public static final int logoffDeezerBtn = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffDeezerBtn);
        public static final int logoffDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffDeezerDesc);
        public static final int logoffDeezerHint = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffDeezerHint);
        public static final int logoffTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffTidal);
        public static final int logoffTidalBtn = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffTidalBtn);
        public static final int logoffTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffTidalDesc);
        public static final int logoffTidalHint = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_logoffTidalHint);
        /**
         * loopPlaybacks has a Desc and also a loopPlaybacksOff label, which makes three keys. The
         * Off label is not a Desc and is read as a separate text.
         */
        public static final int loopPlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loopPlaybacks);
        public static final int loopPlaybacksDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loopPlaybacksDesc);
        public static final int loopPlaybacksOff = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_loopPlaybacksOff);
        /**
         * master_device is in snake case, while thisDevice and this_device appear as both styles
         * later. All three are separate keys.
         */
        public static final int master_device = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_master_device);
        public static final int mixStagePlaybackOnExclusivelyUsedSpeaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_mixStagePlaybackOnExclusivelyUsedSpeaker);
        public static final int mixStagePlaybackOnExclusivelyUsedSpeakerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_mixStagePlaybackOnExclusivelyUsedSpeakerDesc);
        public static final int moreDataSource = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_moreDataSource);
        /**
         * no, ok and yes are the general answer labels, and yes is the last lookup in StringRes.
         * Many prefixed variants such as FeedbackNo or RadioOk read other keys.
         */
        public static final int no = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_no);
        public static final int noSpeakersAnyMore = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_noSpeakersAnyMore);
        public static final int no_music_found = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_no_music_found);
        public static final int nonLinearVolumeCurve = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_nonLinearVolumeCurve);
        public static final int nonLinearVolumeCurveDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_nonLinearVolumeCurveDesc);
        /**
         * notShowPlaySymbolWhenPlayling keeps its spelling in the field and all three keys,
         * including the DescAndroid variant. Code that refers to it must use that exact name.
         */
        public static final int notShowPlaySymbolWhenPlayling = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_notShowPlaySymbolWhenPlayling);
        public static final int notShowPlaySymbolWhenPlaylingDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_notShowPlaySymbolWhenPlaylingDesc);
        public static final int notShowPlaySymbolWhenPlaylingDescAndroid = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_notShowPlaySymbolWhenPlaylingDescAndroid);
        public static final int notifyWhoRequestedSpeakerDisconnect = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_notifyWhoRequestedSpeakerDisconnect);
        public static final int notifyWhoRequestedSpeakerDisconnectDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_notifyWhoRequestedSpeakerDisconnectDesc);
        public static final int ok = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_ok);
        public static final int onlyOneAudiobus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_onlyOneAudiobus);
        /**
         * openPlaybackViewOnStartup, openPlaylistAutomatically and
         * openPlaylistForLatestRunningPlayback are three setting pairs, six lookups. They are
         * independent keys with no ordering rule between them.
         */
        public static final int openPlaybackViewOnStartup = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaybackViewOnStartup);
        public static final int openPlaybackViewOnStartupDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaybackViewOnStartupDesc);
        public static final int openPlaylistAutomatically = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaylistAutomatically);
        public static final int openPlaylistAutomaticallyDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaylistAutomaticallyDesc);
        public static final int openPlaylistForLatestRunningPlayback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaylistForLatestRunningPlayback);
        public static final int openPlaylistForLatestRunningPlaybackDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_openPlaylistForLatestRunningPlaybackDesc);
        /**
         * orientation is a single string id. No code here reads the device orientation; Layout's
         * landscape and portrait fields are a separate matter.
         */
        public static final int orientation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_orientation);
        public static final int playSoundLogoOnStartup = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_playSoundLogoOnStartup);
        public static final int playSoundLogoOnStartupDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_playSoundLogoOnStartupDesc);
        /**
         * playbackOptions, speakerOptions and favoriteOptions are three labels with the same
         * ending and separate keys.
         */
        public static final int playbackOptions = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_playbackOptions);
        public static final int playback_demo_time_over = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_playback_demo_time_over);
        /**
         * playlist is a string id. The Layout holder has no playlist field, and the playlist
         * dimension lives in Dimen as phone_playlist_margin.
         */
        public static final int playlist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_playlist);
        /**
         * pwd, userId, userName and userType fields exist for both service prefixes, each with a
         * Desc. That is 16 lookups spread over two places in this class.
         */
        public static final int pwdDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_pwdDeezer);
        public static final int pwdDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_pwdDeezerDesc);
        public static final int pwdTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_pwdTidal);
        public static final int pwdTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_pwdTidalDesc);
        /**
         * quit_app and quit_app_description use the word description, not Desc. quit_no and
         * quit_yes are separate from the general no and yes.
         */
        public static final int quit_app = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_quit_app);
        public static final int quit_app_description = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_quit_app_description);
        public static final int quit_no = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_quit_no);
        public static final int quit_yes = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_quit_yes);
        public static final int regulateMasterVolume = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_regulateMasterVolume);
        /**
         * remoteMelririxTakeOver, speakerTakeOver and SpeakerTakeOverNotAllowed read three keys.
         * The capitalized one sits with the Speaker group, away from the other two.
         */
        public static final int remoteMelririxTakeOver = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_remoteMelririxTakeOver);
        public static final int resetSearchWhenChangingTabs = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_resetSearchWhenChangingTabs);
        public static final int resetSearchWhenChangingTabsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_resetSearchWhenChangingTabsDesc);
        public static final int resolveAiplayIpFromBonjour = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_resolveAiplayIpFromBonjour);
        public static final int resolveAiplayIpFromBonjourDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_resolveAiplayIpFromBonjourDesc);
        public static final int rightChannel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_rightChannel);
        public static final int runningInBackgroundNotification = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_runningInBackgroundNotification);
        public static final int saveStation = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_saveStation);
        /**
         * searchFilterText, the searchUsingMediaServerSearchCapability pair and the strictSearch
         * pair cover search. They are five keys declared far apart.
         */
        public static final int searchFilterText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_searchFilterText);
        public static final int searchUsingMediaServerSearchCapability = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_searchUsingMediaServerSearchCapability);
        public static final int searchUsingMediaServerSearchCapabilityDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_searchUsingMediaServerSearchCapabilityDesc);
        public static final int searchBralaVio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_searchBralaVio);
        /**
         * settingsLE is a standalone label with its own key. Nothing here picks it in place of
         * Settings or dialog_settings.
         */
        public static final int settingsLE = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_settingsLE);
        public static final int shareStatusInNetwork = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_shareStatusInNetwork);
        public static final int shareStatusInNetworkDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_shareStatusInNetworkDesc);
        public static final int shop_dependency = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_shop_dependency);
        /**
         * Starts the show-prefixed settings run of 69 fields, which ends at showvTunerDesc. Most
         * are label-and-Desc pairs, and showStandardPlaylist has no Desc partner.
         */
        public static final int showAlternativePlaylist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showAlternativePlaylist);
        public static final int showAlternativePlaylistDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showAlternativePlaylistDesc);
        public static final int showAudiobus = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showAudiobus);
        public static final int showAudiobusDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showAudiobusDesc);
        public static final int showBatteryState = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showBatteryState);
        public static final int showBatteryStateDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showBatteryStateDesc);
        public static final int showBitrate = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showBitrate);
        public static final int showBitrateDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showBitrateDesc);
        public static final int showClockInMenu = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showClockInMenu);
        public static final int showClockInMenuDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showClockInMenuDesc);
        public static final int showClockInPlaylistDialog = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showClockInPlaylistDialog);
        public static final int showClockInPlaylistDialogDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showClockInPlaylistDialogDesc);
        public static final int showCloudItems = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showCloudItems);
        public static final int showCloudItemsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showCloudItemsDesc);
        public static final int showCompactPlaylist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showCompactPlaylist);
        public static final int showCompactPlaylistDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showCompactPlaylistDesc);
        public static final int showDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showDeezer);
        public static final int showDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showDeezerDesc);
        public static final int showDeezerRadio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showDeezerRadio);
        public static final int showDeezerRadioDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showDeezerRadioDesc);
        public static final int showFlashWarning = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showFlashWarning);
        public static final int showFlashWarningDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showFlashWarningDesc);
        public static final int showGenres = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showGenres);
        public static final int showGenresDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showGenresDesc);
        public static final int showHintOnEmptyStage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showHintOnEmptyStage);
        public static final int showHintOnEmptyStageDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showHintOnEmptyStageDesc);
        /**
         * showIPad and showIPadOld each have their own Desc. Both pairs are fetched on every
         * platform, because this class has no branching.
         */
        public static final int showIPad = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showIPad);
        public static final int showIPadDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showIPadDesc);
        public static final int showIPadOld = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showIPadOld);
        public static final int showIPadOldDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showIPadOldDesc);
        public static final int showMore = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showMore);
        public static final int showMoreDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showMoreDesc);
        public static final int showParticles = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showParticles);
        public static final int showParticlesDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showParticlesDesc);
        public static final int showPlaybackNumber = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showPlaybackNumber);
        public static final int showPlaybackNumberDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showPlaybackNumberDesc);
        public static final int showRadio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRadio);
        public static final int showRadioDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRadioDesc);
        public static final int showRemotePlaybacks = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRemotePlaybacks);
        public static final int showRemotePlaybacksDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRemotePlaybacksDesc);
        public static final int showRouteButtonWhenNoAirplaySpeakersFound = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRouteButtonWhenNoAirplaySpeakersFound);
        public static final int showRouteButtonWhenNoAirplaySpeakersFoundDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showRouteButtonWhenNoAirplaySpeakersFoundDesc);
        public static final int showSecondSpeakersMenu = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSecondSpeakersMenu);
        public static final int showSecondSpeakersMenuDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSecondSpeakersMenuDesc);
        public static final int showSelectionDialog = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSelectionDialog);
        public static final int showSelectionDialogDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSelectionDialogDesc);
        public static final int showShop = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showShop);
        public static final int showShopDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showShopDesc);
        public static final int showSoundCloud = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSoundCloud);
        public static final int showSoundCloudDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSoundCloudDesc);
        public static final int showSplashScreen = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSplashScreen);
        public static final int showSplashScreenDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showSplashScreenDesc);
        /**
         * Unlike its neighbours, showStandardPlaylist has no matching Desc field. A caller that
         * always reads a label and its Desc must treat this one apart, as it must shufflePlaylist.
         */
        public static final int showStandardPlaylist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showStandardPlaylist);
        public static final int showTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showTidal);
        public static final int showTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showTidalDesc);
        public static final int showTrash = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showTrash);
        public static final int showTrashDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showTrashDesc);
        public static final int showUnsupportedStations = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showUnsupportedStations);
        public static final int showUnsupportedStationsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showUnsupportedStationsDesc);
        public static final int showUpnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showUpnp);
        public static final int showUpnpDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showUpnpDesc);
        public static final int showVolumeButtonInMenuOnIpad = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showVolumeButtonInMenuOnIpad);
        public static final int showVolumeButtonInMenuOnIpadDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showVolumeButtonInMenuOnIpadDesc);
        public static final int showVolumeInfoOnIpod = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showVolumeInfoOnIpod);
        public static final int showVolumeInfoOnIpodDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showVolumeInfoOnIpodDesc);
        public static final int showMelririxSelection = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showMelririxSelection);
        public static final int showMelririxSelectionDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showMelririxSelectionDesc);
        public static final int showvTuner = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showvTuner);
        public static final int showvTunerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_showvTunerDesc);
        public static final int shufflePlaylist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_shufflePlaylist);
        /**
         * snapSpeakers and stretchCoordinates, with stageScaling further on, are stage layout
         * settings, each with a Desc. They are separate from the capitalized Scale group.
         */
        public static final int snapSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_snapSpeakers);
        public static final int snapSpeakersDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_snapSpeakersDesc);
        /**
         * The three sort pairs, sortByOriginalTrackNumber, sortFavoriteAlbumsByArtist and
         * sortStationsByName, are six lookups. No sort order is encoded in the ids.
         */
        public static final int sortByOriginalTrackNumber = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortByOriginalTrackNumber);
        public static final int sortByOriginalTrackNumberDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortByOriginalTrackNumberDesc);
        public static final int sortFavoriteAlbumsByArtist = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortFavoriteAlbumsByArtist);
        public static final int sortFavoriteAlbumsByArtistDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortFavoriteAlbumsByArtistDesc);
        public static final int sortStationsByName = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortStationsByName);
        public static final int sortStationsByNameDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_sortStationsByNameDesc);
        public static final int source_music = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_source_music);
        /**
         * speakerChannel, speakerDeactivate, speakerLabel and the other lowercase speaker fields
         * are separate from the capitalized Speaker group. Id.speaker_label is a view id,
         * unrelated to speakerLabel here.
         */
        public static final int speakerChannel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerChannel);
        public static final int speakerDeactivate = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerDeactivate);
        public static final int speakerLabel = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerLabel);
        public static final int speakerLabelUseAssistant = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerLabelUseAssistant);
        public static final int speakerOptions = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerOptions);
        public static final int speakerSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerSettings);
        public static final int speakerSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerSettingsDesc);
        public static final int speakerTakeOver = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speakerTakeOver);
        public static final int speaker_demo_time_over = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_speaker_demo_time_over);
        /**
         * splitAudioIfNoDialog and its Desc are unrelated to the split labels in the 12-field
         * prefix group above, apart from the shared word.
         */
        public static final int splitAudioIfNoDialog = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_splitAudioIfNoDialog);
        public static final int splitAudioIfNoDialogDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_splitAudioIfNoDialogDesc);
        public static final int stageScaling = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_stageScaling);
        public static final int stageScalingDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_stageScalingDesc);
        public static final int startDeezerFlow = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_startDeezerFlow);
        public static final int startPlaybacksImmediately = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_startPlaybacksImmediately);
        public static final int startPlaybacksImmediatelyDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_startPlaybacksImmediatelyDesc);
        public static final int stretchCoordinates = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_stretchCoordinates);
        public static final int stretchCoordinatesDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_stretchCoordinatesDesc);
        public static final int strictSearch = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_strictSearch);
        public static final int strictSearchDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_strictSearchDesc);
        /**
         * suppressDuplicateTitles and suppressErrorMessages each pair with a Desc. Both are
         * resolved whether or not the behaviour they name is ever turned on.
         */
        public static final int suppressDuplicateTitles = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_suppressDuplicateTitles);
        public static final int suppressDuplicateTitlesDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_suppressDuplicateTitlesDesc);
        public static final int suppressErrorMessages = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_suppressErrorMessages);
        public static final int suppressErrorMessagesDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_suppressErrorMessagesDesc);
        /**
         * The three switchOff pairs read six keys. The longest name,
         * switchOffDeviceAndShowPopupWhenConnectionFails, is copied in full into its key.
         */
        public static final int switchOffDeviceAndShowPopupWhenConnectionFails = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffDeviceAndShowPopupWhenConnectionFails);
        public static final int switchOffDeviceAndShowPopupWhenConnectionFailsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffDeviceAndShowPopupWhenConnectionFailsDesc);
        public static final int switchOffSpeakerWhenDisconnected = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffSpeakerWhenDisconnected);
        public static final int switchOffSpeakerWhenDisconnectedDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffSpeakerWhenDisconnectedDesc);
        public static final int switchOffSpeakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffSpeakers);
        public static final int switchOffSpeakersDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_switchOffSpeakersDesc);
        public static final int synchEnabled = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_synchEnabled);
        public static final int synchEnabledDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_synchEnabledDesc);
        /**
         * terminateAppWhenHomePressedAndNoPlaybackRunning and terminateAppWhenSpeakerDisconnected
         * pair with Desc fields. They are separate from closeAppIfNoPlaybackRunning, which uses
         * close instead of terminate.
         */
        public static final int terminateAppWhenHomePressedAndNoPlaybackRunning = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_terminateAppWhenHomePressedAndNoPlaybackRunning);
        public static final int terminateAppWhenHomePressedAndNoPlaybackRunningDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_terminateAppWhenHomePressedAndNoPlaybackRunningDesc);
        public static final int terminateAppWhenSpeakerDisconnected = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_terminateAppWhenSpeakerDisconnected);
        public static final int terminateAppWhenSpeakerDisconnectedDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_terminateAppWhenSpeakerDisconnectedDesc);
        /**
         * thisDevice and this_device are two distinct keys that the provider resolves separately.
         * Whether they give the same int depends only on the provider.
         */
        public static final int thisDevice = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_thisDevice);
        public static final int this_device = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_this_device);
        public static final int tidalMessageAuthFailed = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidalMessageAuthFailed);
        public static final int tidalMessageAuthInProgress = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidalMessageAuthInProgress);
        public static final int tidalSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidalSettings);
        public static final int tidalSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidalSettingsDesc);
        public static final int tidal_cannot_be_reached = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidal_cannot_be_reached);
        public static final int tidal_need_to_be_logged_in = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_tidal_need_to_be_logged_in);
        /**
         * The lowercase upnp settings, LazyLoading, Limit, LoadArtwork and Settings each with a
         * Desc, plus the single upnpSearching, make nine fields. They are separate from the
         * capitalized Upnp group.
         */
        public static final int upnpLazyLoading = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLazyLoading);
        public static final int upnpLazyLoadingDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLazyLoadingDesc);
        public static final int upnpLimit = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLimit);
        public static final int upnpLimitDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLimitDesc);
        public static final int upnpLoadArtwork = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLoadArtwork);
        public static final int upnpLoadArtworkDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpLoadArtworkDesc);
        public static final int upnpSearching = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpSearching);
        public static final int upnpSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpSettings);
        public static final int upnpSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_upnpSettingsDesc);
        /**
         * The url_ fields are ids of string resources, not URLs. The text behind each id is read
         * through it somewhere else, and nothing here checks that text.
         */
        public static final int url_deezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_deezer);
        public static final int url_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_feedback);
        public static final int url_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_help);
        public static final int url_more = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_more);
        public static final int url_tidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_tidal);
        public static final int url_upnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_upnp);
        public static final int url_bralavio = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_url_bralavio);
        /**
         * useAlbumArtists and its Desc form the only album-artist pair. sortFavoriteAlbumsByArtist
         * above is a separate setting with its own keys.
         */
        public static final int useAlbumArtists = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_useAlbumArtists);
        public static final int useAlbumArtistsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_useAlbumArtistsDesc);
        public static final int userIdDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userIdDeezer);
        public static final int userIdDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userIdDeezerDesc);
        public static final int userIdTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userIdTidal);
        public static final int userIdTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userIdTidalDesc);
        public static final int userNameDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userNameDeezer);
        public static final int userNameDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userNameDeezerDesc);
        public static final int userNameTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userNameTidal);
        public static final int userNameTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userNameTidalDesc);
        public static final int userTypeDeezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userTypeDeezer);
        public static final int userTypeDeezerDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userTypeDeezerDesc);
        public static final int userTypeTidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userTypeTidal);
        public static final int userTypeTidalDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_userTypeTidalDesc);
        /**
         * The bralaVio-prefixed run of 13 fields comes after the user fields, not in alphabetical
         * place near b. Its position matters only for call order, so it is among the last keys
         * asked before yes.
         */
        public static final int bralaVioDemoText = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioDemoText);
        /**
         * bralaVioDemoText2 is a second demo text with its own key. No other prefix in this class
         * has a numbered demo text.
         */
        public static final int bralaVioDemoText2 = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioDemoText2);
        public static final int bralaVioDemoTitle = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioDemoTitle);
        public static final int bralaVioInavailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioInavailable);
        public static final int bralaVioLanguage = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioLanguage);
        public static final int bralaVioMostPopular = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioMostPopular);
        public static final int bralaVioNearMe = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioNearMe);
        public static final int bralaVioNearMePhone = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioNearMePhone);
        public static final int bralaVioOffline = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioOffline);
        public static final int bralaVioRecentlyPlayed = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioRecentlyPlayed);
        public static final int bralaVioSettings = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioSettings);
        public static final int bralaVioSettingsDesc = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioSettingsDesc);
        public static final int bralaVioUseSearch = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_bralaVioUseSearch);
        /**
         * The last StringRes lookup. When this call returns normally, initialization of StringRes
         * is complete and every one of its 723 fields is set.
         */
        public static final int yes = resolver.getResourceId(ResourceIdProvider.ResourceKey.string_yes);

    }

    /**
     * Holds 100 view ids. Its initialization is separate from StringRes: touching Id.main runs
     * only these 100 lookups, and a failure in StringRes does not stop Id from working, or the
     * other way round.
     */
    public static final class Id
    {
        /**
         * Same simple name as StringRes.action_settings, but this one reads id_action_settings.
         * Write the holder name, Id or StringRes, wherever both are in scope.
         */
        public static final int action_settings= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_action_settings);
        public static final int add= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_add);
        /**
         * Id.back, DrawableRes.back, Id.buy_button and DrawableRes.buy_button share names across
         * classes but read distinct keys (id_ versus drawable_). Each class resolves its own copy.
         */
        public static final int back= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_back);
        /**
         * bottom_margin, left_margin, right_margin and top_margin are four view ids. The Dimen
         * fields activity_horizontal_margin and activity_vertical_margin are sizes, read through
         * dimen_ keys and kept in another holder.
         */
        public static final int bottom_margin= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_bottom_margin);
        /**
         * button1, listView1, seekBar1 and textView1 keep their names with the trailing 1. Their
         * keys copy them after id_.
         */
        public static final int button1= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_button1);
        public static final int buy_button= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_buy_button);
        /**
         * cell_back and cell_back_image are two view ids. DrawableRes.back is an image id, and
         * Id.back is yet another view id.
         */
        public static final int cell_back= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_cell_back);
        public static final int cell_back_image= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_cell_back_image);
        public static final int com_spotify_sdk_login_webview= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_com_spotify_sdk_login_webview);
        public static final int com_spotify_sdk_login_webview_container= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_com_spotify_sdk_login_webview_container);
        /**
         * delete and delete_indicator are view ids. DrawableRes has no delete field; its related
         * image fields are trash_white and item_trash.
         */
        public static final int delete= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_delete);
        public static final int delete_indicator= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_delete_indicator);
        /**
         * deselect_all and deselect_all_text are view ids. DrawableRes.deselect_all and
         * deselect_all_narrow are image ids with drawable_ keys, so passing this int where an
         * image id is expected uses the wrong number.
         */
        public static final int deselect_all= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_deselect_all);
        public static final int deselect_all_text= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_deselect_all_text);
        public static final int deviceName= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_deviceName);
        /**
         * dialog_close, dialog_header and dialog_type are view ids. Layout.dialog_header has the
         * same simple name but reads layout_dialog_header, so the two ints are not
         * interchangeable.
         */
        public static final int dialog_close= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_dialog_close);
        public static final int dialog_header= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_dialog_header);
        public static final int dialog_type= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_dialog_type);
        /**
         * dollar is a view id. The image shown in it, if any, is chosen elsewhere;
         * DrawableRes.currency_dollar_red is only a likely candidate by name.
         */
        public static final int dollar= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_dollar);
        /**
         * feedback_background and feedback_load_info mirror help_background and help_load_info.
         * These are four view ids read through four keys.
         */
        public static final int feedback_background= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_feedback_background);
        public static final int feedback_load_info= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_feedback_load_info);
        /**
         * header, header_center, header_left, header_right and header_text are five view ids.
         * Layout.dialog_header is a separate layout id.
         */
        public static final int header= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_header);
        public static final int header_center= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_header_center);
        public static final int header_left= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_header_left);
        public static final int header_right= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_header_right);
        public static final int header_text= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_header_text);
        public static final int help_background= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_help_background);
        public static final int help_load_info= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_help_load_info);
        /**
         * help_view, info_view, music_view, radio_view, settings_view, shop_view, upnp_view and
         * the view at the end are eight view ids. Layout has related dialog layouts, but each side
         * reads its own key.
         */
        public static final int help_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_help_view);
        public static final int icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_icon);
        public static final int info_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_info_view);
        public static final int into_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_into_icon);
        public static final int item_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_item_icon);
        public static final int item_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_item_label);
        /**
         * label and labelFiller are view ids, and labelFiller uses camel case inside an otherwise
         * snake-case group. The key is id_labelFiller exactly.
         */
        public static final int label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_label);
        public static final int labelFiller= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_labelFiller);
        /**
         * latency, latency_minus and latency_plus are three view ids. Layout.latency_list_entry is
         * the layout id and Dimen.speaker_latency_text_size is a size, both resolved in other
         * holders.
         */
        public static final int latency= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_latency);
        public static final int latency_minus= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_latency_minus);
        public static final int latency_plus= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_latency_plus);
        public static final int layout_root= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_layout_root);
        public static final int left_margin= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_left_margin);
        public static final int listView1= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_listView1);
        /**
         * main and main_window are two view ids. Layout's activity_main_landscape and
         * activity_main_portrait are layout ids in another holder.
         */
        public static final int main= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_main);
        public static final int main_window= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_main_window);
        /**
         * menuView is in camel case, while menu_indicator and menu_type_indicator are in snake
         * case. DrawableRes.menu_indicator_1 and menu_indicator_2 are images with drawable_ keys.
         */
        public static final int menuView= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_menuView);
        public static final int menu_indicator= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_menu_indicator);
        public static final int menu_type_indicator= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_menu_type_indicator);
        public static final int music_help_background= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_music_help_background);
        public static final int music_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_music_view);
        public static final int play_button= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_play_button);
        /**
         * playback_box, playback_box_and_label, playback_icon, playback_label,
         * playback_label_spacer and playback_pause_icon are six view ids.
         * DrawableRes.playback_box_up is an image id and not one of these.
         */
        public static final int playback_box= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_box);
        public static final int playback_box_and_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_box_and_label);
        public static final int playback_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_icon);
        public static final int playback_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_label);
        public static final int playback_label_spacer= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_label_spacer);
        public static final int playback_pause_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playback_pause_icon);
        /**
         * playbacksButton and speakersButton are view ids in camel case. Their keys copy the names
         * exactly.
         */
        public static final int playbacksButton= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_playbacksButton);
        public static final int radio_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_radio_view);
        /**
         * restore_button is a view id, and DrawableRes.restore2 is an image id.
         * Dimen.shop_restore_height is a size.
         */
        public static final int restore_button= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_restore_button);
        public static final int right_margin= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_right_margin);
        public static final int search_field= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_search_field);
        public static final int seekBar1= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_seekBar1);
        public static final int seek_back= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_seek_back);
        public static final int select_all= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_select_all);
        public static final int select_all_text= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_select_all_text);
        /**
         * select_bar is a view id, and Layout.music_source_select_bar is the layout id. Dimen has
         * the matching sizes dialog_music_select_bar_from_bottom and _margin_bottom.
         */
        public static final int select_bar= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_select_bar);
        /**
         * setting_boolean, setting_group and setting_into share simple names with Layout fields
         * that read layout_ keys. Inside code that static-imports both holders, write
         * Id.setting_group or Layout.setting_group to avoid ambiguity.
         */
        public static final int setting_boolean= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_boolean);
        public static final int setting_boolean_switch= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_boolean_switch);
        public static final int setting_description= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_description);
        public static final int setting_group= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_group);
        public static final int setting_group_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_group_label);
        public static final int setting_into= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_into);
        public static final int setting_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_label);
        public static final int settings_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_settings_view);
        /**
         * setting_choice_spinner has no Layout twin of the same name. The matching layout is
         * Layout.setting_choice, so the names do not line up one to one here.
         */
        public static final int setting_choice_spinner = resolver.getResourceId(ResourceIdProvider.ResourceKey.id_setting_choice_spinner);
        /**
         * shop_entry_description, shop_entry_label and shop_entry_price are view ids.
         * Layout.dialog_shop_entry is the layout id, read through its own key.
         */
        public static final int shop_entry_description= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_shop_entry_description);
        public static final int shop_entry_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_shop_entry_label);
        public static final int shop_entry_price= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_shop_entry_price);
        public static final int shop_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_shop_view);
        /**
         * skipNext and skipPrev are view ids in camel case. The drawables playback_ff and
         * playback_re are image ids with different names.
         */
        public static final int skipNext= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_skipNext);
        public static final int skipPrev= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_skipPrev);
        /**
         * The eight source_entry fields are view ids, among them two _background ids and icon2.
         * The three Layout music_source_entry variants are layout ids.
         */
        public static final int source_entry_action2= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_action2);
        public static final int source_entry_action2_background= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_action2_background);
        public static final int source_entry_add= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_add);
        public static final int source_entry_add_background= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_add_background);
        public static final int source_entry_description= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_description);
        public static final int source_entry_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_icon);
        public static final int source_entry_icon2= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_icon2);
        public static final int source_entry_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_source_entry_label);
        /**
         * speaker_box, speaker_icon and speaker_label are view ids. The five DrawableRes
         * speaker_box_up images are image ids, and StringRes.speakerLabel is a string id.
         */
        public static final int speaker_box= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_speaker_box);
        public static final int speaker_icon= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_speaker_icon);
        public static final int speaker_label= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_speaker_label);
        public static final int speakersButton= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_speakersButton);
        /**
         * splash is a view id, and ColorRes.splash_background is a color id. Using one holder's
         * int where the other kind is expected refers to a different resource.
         */
        public static final int splash= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_splash);
        public static final int stageView= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_stageView);
        public static final int textView1= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_textView1);
        public static final int top_margin= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_top_margin);
        public static final int upnp_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_upnp_view);
        /**
         * usedByLabel is a view id. The text for it, such as SpeakerUsedByOther, is a string id in
         * StringRes.
         */
        public static final int usedByLabel= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_usedByLabel);
        /**
         * The last Id lookup; the field that follows the loop of 100 calls. When it returns, Id is
         * fully initialized.
         */
        public static final int melririx_view= resolver.getResourceId(ResourceIdProvider.ResourceKey.id_melririx_view);
    }

    /**
     * Holds six color ids: contrast_color, menu_text_color, remote_color, remote_text_color,
     * selector_button_color and splash_background. The first read of any of them runs all six
     * lookups in that order, independently of the other holders.
     */
    public static final class ColorRes
    {

        /**
         * The first of the six color lookups. If the provider throws here, none of the six color
         * fields can be used, and later uses fail with NoClassDefFoundError.
         */
        public static final int contrast_color = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_contrast_color);
        public static final int menu_text_color = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_menu_text_color);
        /**
         * remote_color and remote_text_color are color ids. The DrawableRes fields that end in
         * _remote, such as play_remote or volume_remote, are image ids and are not these colors.
         */
        public static final int remote_color = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_remote_color);
        public static final int remote_text_color = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_remote_text_color);
        /**
         * selector_button_color is a color id. DrawableRes.selector_button_pressed and
         * selector_button_unpressed are image ids with drawable_ keys.
         */
        public static final int selector_button_color = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_selector_button_color);
        /**
         * This is the only ColorRes field; its lookup is the last one in this class's
         * initialization.
         */
        public static final int splash_background = resolver.getResourceId(ResourceIdProvider.ResourceKey.color_splash_background);
    }

    /**
     * Holds 147 image ids, starting with add2 and ending with the selection icon. The first read
     * of any of them, such as DrawableRes.play, runs all 147 lookups before returning.
     */
    public static final class DrawableRes
    {
        /**
         * DrawableRes has several names shared with Id (back, buy_button, deselect_all, select_all).
         * Each of these reads the drawable_ key, so the values are not interchangeable with the Id
         * fields of the same name.
         */
        public static final int add2 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_add2);
        public static final int back = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_back);
        /**
         * boot_logo_phone and boot_logo_tablet are both resolved on every initialization. No
         * device check here picks one; the caller chooses.
         */
        public static final int boot_logo_phone = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_boot_logo_phone);
        public static final int boot_logo_tablet = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_boot_logo_tablet);
        public static final int buy_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_buy_button);
        /**
         * close_button is an image id. Id.dialog_close is a view id, and the two are read through
         * different keys.
         */
        public static final int close_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_close_button);
        public static final int currency_dollar_red = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_currency_dollar_red);
        /**
         * deezer_album, deezer_artist and deezer_track are three image ids. The five images under
         * the second service prefix near the end add genre and playlist, so the two sets differ in
         * size.
         */
        public static final int deezer_album = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deezer_album);
        public static final int deezer_artist = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deezer_artist);
        public static final int deezer_track = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deezer_track);
        public static final int deselect_all = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deselect_all);
        public static final int deselect_all_narrow = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deselect_all_narrow);
        /**
         * deselected_button, selected_button and select_button are three image ids.
         * purchased_button and buy_button are further image ids on the same shop theme.
         */
        public static final int deselected_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_deselected_button);
        /**
         * device and device_remote are two image ids. Several DrawableRes names come in a plain
         * and a _remote form: ff, pause, play, re and volume_dot.
         */
        public static final int device = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_device);
        public static final int device_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_device_remote);
        public static final int dialog_background = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_dialog_background);
        /**
         * disabled_speaker_volume_fill and disabled_speaker_volume_slider pair with
         * remote_speaker_volume_* and the plain speaker_volume_* images below. That is three
         * pairs, six image ids.
         */
        public static final int disabled_speaker_volume_fill = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_disabled_speaker_volume_fill);
        public static final int disabled_speaker_volume_slider = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_disabled_speaker_volume_slider);
        public static final int drop_allowed = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_drop_allowed);
        public static final int expanded = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_expanded);
        public static final int favorite_add = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_favorite_add);
        public static final int favorite_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_favorite_button);
        public static final int ff_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_ff_remote);
        public static final int folder = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_folder);
        public static final int ic_launcher = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_ic_launcher);
        /**
         * icon_pause and icon_play are separate from playback_pause, playback_play and stage_pause
         * or stage_play. There are six pause and play images across three name shapes.
         */
        public static final int icon_pause = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_icon_pause);
        public static final int icon_play = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_icon_play);
        /**
         * into1 and into2 keep their numbers in the key. Id.into_icon is a view id and not one of
         * these.
         */
        public static final int into1 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_into1);
        public static final int into2 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_into2);
        /**
         * iphone_compact, iphone_landscape_compact and iphone_stage are three image ids fetched on
         * every platform, because nothing here branches by device.
         */
        public static final int iphone_compact = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_iphone_compact);
        public static final int iphone_landscape_compact = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_iphone_landscape_compact);
        public static final int iphone_stage = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_iphone_stage);
        /**
         * item starts the item_ image group, 18 names in all, item itself included. Each menu
         * entry image reads its own key, so removing one key makes DrawableRes initialization
         * fail.
         */
        public static final int item = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item);
        public static final int item_airplay = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_airplay);
        public static final int item_datasource = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_datasource);
        public static final int item_deezer = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_deezer);
        public static final int item_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_feedback);
        public static final int item_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_help);
        public static final int item_info = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_info);
        public static final int item_more = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_more);
        public static final int item_radio = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_radio);
        public static final int item_settings = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_settings);
        public static final int item_shop = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_shop);
        public static final int item_speaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_speaker);
        public static final int item_speakers = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_speakers);
        public static final int item_spotify = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_spotify);
        public static final int item_tidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_tidal);
        public static final int item_trash = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_trash);
        public static final int item_upnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_upnp);
        public static final int item_melririx = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_item_melririx);
        /**
         * label_devices, label_others and label_sources are image ids. Their names overlap with
         * string fields, but they read drawable_ keys.
         */
        public static final int label_devices = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_label_devices);
        public static final int label_others = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_label_others);
        public static final int label_sources = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_label_sources);
        public static final int line = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_line);
        /**
         * list_top, list_top_left and list_top_right are three image ids with no link between them
         * here.
         */
        public static final int list_top = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_list_top);
        public static final int list_top_left = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_list_top_left);
        public static final int list_top_right = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_list_top_right);
        public static final int loading = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_loading);
        /**
         * menu_indicator_1 and menu_indicator_2 and the four menu orientation images are six
         * separate image ids. Code that picks by orientation or width must map to these fields
         * itself.
         */
        public static final int menu_indicator_1 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_indicator_1);
        public static final int menu_indicator_2 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_indicator_2);
        public static final int menu_landscape_high = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_landscape_high);
        public static final int menu_landscape_low = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_landscape_low);
        public static final int menu_portrait_narrow = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_portrait_narrow);
        public static final int menu_portrait_wide = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_menu_portrait_wide);
        public static final int mp_logo = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_mp_logo);
        /**
         * myhome is an image id, and Dimen.dialog_my_home_height is a size with a different
         * spelling. The two have nothing in common here beyond the theme.
         */
        public static final int myhome = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_myhome);
        public static final int pause_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_pause_remote);
        public static final int phone = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_phone);
        public static final int play = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_play);
        public static final int play_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_play_remote);
        /**
         * playback_box_up is one image id, and Id.playback_box is a view id. The layout that
         * likely joins them is not tied to either here.
         */
        public static final int playback_box_up = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_box_up);
        /**
         * playback_button_separate, playback_buttons_main and playback_buttons_main_rotated are
         * three image ids. The rotated variant is a separate key and is not derived by rotating
         * the other.
         */
        public static final int playback_button_separate = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_button_separate);
        public static final int playback_buttons_main = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_buttons_main);
        public static final int playback_buttons_main_rotated = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_buttons_main_rotated);
        /**
         * playback_ff, playback_pause, playback_play, playback_re and playback_shuffle are five
         * transport images. The _remote images ff_remote, pause_remote, play_remote and re_remote
         * are separate.
         */
        public static final int playback_ff = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_ff);
        public static final int playback_pause = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_pause);
        public static final int playback_phone_landscape = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_phone_landscape);
        public static final int playback_play = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_play);
        /**
         * playback_play_icon and playback_play_icon_contrast are two images.
         * ColorRes.contrast_color is a color id and does not change either image.
         */
        public static final int playback_play_icon = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_play_icon);
        public static final int playback_play_icon_contrast = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_play_icon_contrast);
        /**
         * playback_progress_thumb is separate from thumb and thumb_grey further down.
         */
        public static final int playback_progress_thumb = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_progress_thumb);
        public static final int playback_re = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_re);
        public static final int playback_shuffle = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_shuffle);
        /**
         * playback_phone_landscape, playback_tablet_landscape and playback_tablet_portrait are
         * three image ids. There is no playback_phone_portrait in this holder.
         */
        public static final int playback_tablet_landscape = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_tablet_landscape);
        public static final int playback_tablet_portrait = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_tablet_portrait);
        public static final int playback_volume = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_playback_volume);
        public static final int purchased_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_purchased_button);
        public static final int re_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_re_remote);
        /**
         * remote_speaker_volume_fill and remote_speaker_volume_slider are the remote pair among
         * three volume fill and slider pairs.
         */
        public static final int remote_speaker_volume_fill = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_remote_speaker_volume_fill);
        public static final int remote_speaker_volume_slider = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_remote_speaker_volume_slider);
        public static final int restore2 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_restore2);
        public static final int search_icon = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_search_icon);
        public static final int select_all = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_select_all);
        public static final int select_all_narrow = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_select_all_narrow);
        public static final int select_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_select_button);
        public static final int selected_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_selected_button);
        public static final int selector_button_pressed = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_selector_button_pressed);
        public static final int selector_button_unpressed = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_selector_button_unpressed);
        /**
         * shop_cell and its four with_ variants, family, radio, speaker and upnp, are five image
         * ids. Choosing a variant by purchase state is left to the caller.
         */
        public static final int shop_cell = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_shop_cell);
        public static final int shop_cell_with_family = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_shop_cell_with_family);
        public static final int shop_cell_with_radio = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_shop_cell_with_radio);
        public static final int shop_cell_with_speaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_shop_cell_with_speaker);
        public static final int shop_cell_with_upnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_shop_cell_with_upnp);
        /**
         * speaker_00 starts 16 numbered images, speaker_00 through speaker_15. There is no array,
         * so choosing one by number needs an explicit mapping. For example, a switch on an int n
         * whose case 7 returns speaker_07 works, because its case labels are literals and not
         * these fields.
         */
        public static final int speaker_00 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_00);
        public static final int speaker_01 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_01);
        public static final int speaker_02 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_02);
        public static final int speaker_03 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_03);
        public static final int speaker_04 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_04);
        public static final int speaker_05 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_05);
        public static final int speaker_06 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_06);
        public static final int speaker_07 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_07);
        public static final int speaker_08 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_08);
        public static final int speaker_09 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_09);
        public static final int speaker_10 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_10);
        public static final int speaker_11 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_11);
        public static final int speaker_12 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_12);
        public static final int speaker_13 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_13);
        public static final int speaker_14 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_14);
        /**
         * speaker_15 is the highest numbered speaker image. Numbers run 00 to 15 with two digits,
         * so an index of 16 or more, or a negative one, has no field to map to.
         */
        public static final int speaker_15 = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_15);
        /**
         * speaker_box_up and its four suffixed forms, _disconnect, _off, _unavailable and _used,
         * are five image ids, one per speaker state name.
         */
        public static final int speaker_box_up = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_box_up);
        public static final int speaker_box_up_disconnect = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_box_up_disconnect);
        public static final int speaker_box_up_off = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_box_up_off);
        public static final int speaker_box_up_unavailable = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_box_up_unavailable);
        public static final int speaker_box_up_used = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_box_up_used);
        /**
         * speaker_list_background is an image id, and the Dimen speaker_list_ fields are sizes.
         * They are read through different prefixes.
         */
        public static final int speaker_list_background = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_list_background);
        /**
         * speaker_volume_background_fill, speaker_volume_fill and speaker_volume_slider are three
         * image ids. Only the fill and slider names also have disabled and remote forms.
         */
        public static final int speaker_volume_background_fill = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_volume_background_fill);
        public static final int speaker_volume_fill = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_volume_fill);
        public static final int speaker_volume_slider = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_speaker_volume_slider);
        /**
         * stage_pause and stage_play are two image ids, separate from the Layout stage_playback
         * and stage_speaker fields.
         */
        public static final int stage_pause = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_stage_pause);
        public static final int stage_play = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_stage_play);
        public static final int submenu_button = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_submenu_button);
        /**
         * thumb and thumb_grey are two image ids. playback_progress_thumb above is a third.
         */
        public static final int thumb = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_thumb);
        public static final int thumb_grey = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_thumb_grey);
        /**
         * These five images share the second service prefix: album, artist, genre, playlist and
         * track. They are five lookups.
         */
        public static final int tidal_album = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_tidal_album);
        public static final int tidal_artist = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_tidal_artist);
        public static final int tidal_genre = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_tidal_genre);
        public static final int tidal_playlist = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_tidal_playlist);
        public static final int tidal_track = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_tidal_track);
        /**
         * transparent and transparent_selector are two image ids. A caller that wants a
         * see-through background reads whichever one fits.
         */
        public static final int transparent = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_transparent);
        public static final int transparent_selector = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_transparent_selector);
        public static final int trash_white = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_trash_white);
        /**
         * volume, volume_dot, volume_dot_remote and volume_remote are four image ids.
         * StringRes.Volume has a capital V and reads a string_ key.
         */
        public static final int volume = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_volume);
        public static final int volume_dot = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_volume_dot);
        public static final int volume_dot_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_volume_dot_remote);
        public static final int volume_remote = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_volume_remote);
        /**
         * volume_toggle_hint is the second-to-last image lookup, and the selection icon after it
         * closes DrawableRes initialization.
         */
        public static final int volume_toggle_hint = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_volume_toggle_hint);
        /**
         * This is the last lookup in DrawableRes. It is assigned only if all of the lookups above
         * succeeded.
         */
        public static final int melririx_selection_icon = resolver.getResourceId(ResourceIdProvider.ResourceKey.drawable_melririx_selection_icon);
    }
    
    /**
     * Holds 40 layout ids. Reading any one of them, such as Layout.menu_entry, runs all 40
     * lookups; it does not touch Id, even though most of these layouts are probably filled with Id
     * views.
     */
    public static final class Layout
    {
        /**
         * activity_main_landscape and activity_main_portrait are both resolved on every run.
         * Picking one by orientation happens in calling code.
         */
        public static final int activity_main_landscape = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_activity_main_landscape);
        public static final int activity_main_portrait = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_activity_main_portrait);
        /**
         * The two login layouts keep their flattened library names in the key, matching the Id
         * webview fields and StringRes.com_spotify_sdk_login_progress.
         */
        public static final int com_spotify_sdk_login_activity = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_com_spotify_sdk_login_activity);
        public static final int com_spotify_sdk_login_dialog = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_com_spotify_sdk_login_dialog);
        /**
         * device_name_prompt is a layout id. Id.deviceName is a view id and StringRes.device_name
         * is a string id, so these similar names name three different resources.
         */
        public static final int device_name_prompt = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_device_name_prompt);
        /**
         * dialog_feedback here and StringRes.dialog_feedback share a simple name. This one reads
         * layout_dialog_feedback, and the same goes for dialog_help, dialog_info, dialog_settings
         * and dialog_shop below.
         */
        public static final int dialog_feedback = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_feedback);
        public static final int dialog_header = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_header);
        public static final int dialog_help = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_help);
        public static final int dialog_info = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_info);
        public static final int dialog_settings = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_settings);
        public static final int dialog_shop = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_shop);
        /**
         * dialog_shop_entry is the layout id for one shop row. The Id shop_entry_ fields are view
         * ids, and the ShopCell images are in DrawableRes.
         */
        public static final int dialog_shop_entry = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_shop_entry);
        /**
         * The eleven dialog_source_ layouts are eleven lookups. Adding a source means adding a
         * key, a field and the resource, or initialization fails.
         */
        public static final int dialog_source_airplay = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_airplay);
        public static final int dialog_source_deezer_music = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_deezer_music);
        public static final int dialog_source_deezer_radio = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_deezer_radio);
        public static final int dialog_source_more = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_more);
        public static final int dialog_source_music = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_music);
        public static final int dialog_source_radio = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_radio);
        public static final int dialog_source_spotify = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_spotify);
        public static final int dialog_source_tidal = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_tidal);
        public static final int dialog_source_upnp = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_upnp);
        public static final int dialog_source_bralavio = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_bralavio);
        public static final int dialog_source_melririx = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_dialog_source_melririx);
        /**
         * family_playbacks_toggle is a layout id. The matching string fields,
         * FamilyPlaybackSettings and familySettings, are separate keys.
         */
        public static final int family_playbacks_toggle = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_family_playbacks_toggle);
        public static final int latency_list_entry = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_latency_list_entry);
        public static final int menu_entry = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_menu_entry);
        /**
         * music_source_entry_low, _narrow and _wide are three layouts. The Dimen
         * dialog_music_low_entry_ and dialog_music_narrow_entry_ sizes follow the same suffixes,
         * but nothing here ties a size to a layout.
         */
        public static final int music_source_entry_low = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_music_source_entry_low);
        public static final int music_source_entry_narrow = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_music_source_entry_narrow);
        public static final int music_source_entry_wide = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_music_source_entry_wide);
        /**
         * music_source_select_bar and music_source_tab_bar are layout ids. Id.select_bar and
         * Dimen.dialog_music_tab_bar_height belong to other holders.
         */
        public static final int music_source_select_bar= resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_music_source_select_bar);
        public static final int music_source_tab_bar = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_music_source_tab_bar);
        /**
         * playback_entry and playback_seekbar are two layouts. Id.seekBar1 is a view id in camel
         * case, with no direct link.
         */
        public static final int playback_entry = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_playback_entry);
        public static final int playback_seekbar = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_playback_seekbar);
        /**
         * setting_boolean, setting_group and setting_into share simple names with Id fields but
         * read layout_ keys. setting_choice below has no same-named Id twin.
         */
        public static final int setting_boolean = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_setting_boolean);
        public static final int setting_group = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_setting_group);
        public static final int setting_into = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_setting_into);
        public static final int setting_choice = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_setting_choice);
        public static final int speaker_list_entry = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_speaker_list_entry);
        /**
         * stage_playback and stage_speaker are the last two layout lookups, and stage_speaker ends
         * Layout initialization.
         */
        public static final int stage_playback = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_stage_playback);
        public static final int stage_speaker = resolver.getResourceId(ResourceIdProvider.ResourceKey.layout_stage_speaker);

    }

    /**
     * Holds 38 dimension ids. These are ids of size resources, not pixel values; converting them
     * to sizes happens elsewhere. The first read runs all 38 lookups.
     */
    public static final class Dimen
    {
        /**
         * activity_horizontal_margin and activity_vertical_margin are two size ids. The Id margin
         * fields are views, not sizes.
         */
        public static final int activity_horizontal_margin = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_activity_horizontal_margin);
        public static final int activity_vertical_margin = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_activity_vertical_margin);
        /**
         * The eight dialog_ size ids at the start, from dialog_content_top through
         * dialog_music_low_entry_icon_size, each read a separate key. Their names say where a size
         * applies, but no values are visible here.
         */
        public static final int dialog_content_top = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_content_top);
        public static final int dialog_header_from_top = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_header_from_top);
        public static final int dialog_header_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_header_height);
        public static final int dialog_header_search_from_top = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_header_search_from_top);
        public static final int dialog_header_text_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_header_text_size);
        public static final int dialog_hint_text_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_hint_text_size);
        public static final int dialog_music_low_entry_icon_margin = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_low_entry_icon_margin);
        public static final int dialog_music_low_entry_icon_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_low_entry_icon_size);
        public static final int dialog_music_narrow_entry_description_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_narrow_entry_description_size);
        public static final int dialog_music_narrow_entry_label_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_narrow_entry_label_size);
        /**
         * The overhang, overhang_delta, overhang_top, size and size_plus_delta fields are five
         * separate ids. Any sum implied by plus_delta is not computed here; each id is only
         * whatever the provider returned for its key.
         */
        public static final int dialog_music_play_button_overhang = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_play_button_overhang);
        public static final int dialog_music_play_button_overhang_delta = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_play_button_overhang_delta);
        public static final int dialog_music_play_button_overhang_top = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_play_button_overhang_top);
        public static final int dialog_music_play_button_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_play_button_size);
        public static final int dialog_music_play_button_size_plus_delta = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_play_button_size_plus_delta);
        /**
         * dialog_music_select_bar_from_bottom and dialog_music_select_bar_margin_bottom are two
         * ids. dialog_music_select_button_separator and _size follow, four select-bar sizes in
         * all.
         */
        public static final int dialog_music_select_bar_from_bottom = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_select_bar_from_bottom);
        public static final int dialog_music_select_bar_margin_bottom = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_select_bar_margin_bottom);
        public static final int dialog_music_select_button_separator = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_select_button_separator);
        public static final int dialog_music_select_button_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_select_button_size);
        /**
         * dialog_music_tab_bar_height and dialog_my_home_height are two height ids.
         * Layout.music_source_tab_bar is the matching layout id.
         */
        public static final int dialog_music_tab_bar_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_music_tab_bar_height);
        public static final int dialog_my_home_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_my_home_height);
        /**
         * dialog_top_button_background_width and dialog_top_button_size are two ids. The first is
         * written without a space before the equals sign, which does not change how it is
         * initialized.
         */
        public static final int dialog_top_button_background_width= resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_top_button_background_width);
        public static final int dialog_top_button_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_dialog_top_button_size);
        public static final int menu_item_text_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_menu_item_text_size);
        public static final int phone_playlist_margin = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_phone_playlist_margin);
        public static final int playback_song_title = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_playback_song_title);
        /**
         * settings_description_height, settings_group_height, settings_height and
         * settings_label_height are four height ids. Whatever relation exists between them comes
         * from the resources, not from this code.
         */
        public static final int settings_description_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_settings_description_height);
        public static final int settings_group_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_settings_group_height);
        public static final int settings_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_settings_height);
        public static final int settings_label_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_settings_label_height);
        public static final int shop_restore_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_shop_restore_height);
        /**
         * speaker_latency_text_size and the four speaker_list_ sizes close Dimen.
         * speaker_list_text_size is the last of the 38 lookups.
         */
        public static final int speaker_latency_text_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_speaker_latency_text_size);
        public static final int speaker_list_add_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_speaker_list_add_size);
        public static final int speaker_list_height = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_speaker_list_height);
        public static final int speaker_list_icon_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_speaker_list_icon_size);
        public static final int speaker_list_text_size = resolver.getResourceId(ResourceIdProvider.ResourceKey.dimen_speaker_list_text_size);
    }

    /**
     * Holds a single animation id. Reading it runs exactly one getResourceId call, so this is the
     * cheapest holder to initialize, and a failure here affects no other holder.
     */
    public static final class Anim
    {
        /**
         * The only lookup in Anim. Its key, anim_rotate_around_center, is the only anim_ key used
         * in this file.
         */
        public static final int rotate_around_center = resolver.getResourceId(ResourceIdProvider.ResourceKey.anim_rotate_around_center);
    }
}
