/*
 * Plays one station's stream and reports to clients over Messengers. Clients send numbered
 * messages to IncomingHandler, which registers them, sets the station, or calls start, stop, pause
 * or resume. Each of these updates the shared state field, then calls onStateChanged, which sends
 * the state to every client and refreshes the foreground notification. startPlayback puts the
 * service in the foreground, and preparePlayback hands the station URL to the player's
 * prepareAsync after convertUrl adds app, device and session parameters. The URL comes from the
 * station set by the last code-7 message.
 */
package com.android.vtuner.service;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.melririx.player.R;
import com.android.bralavio.model.StationItem;
import com.android.vtuner.utils.AppLog;
import com.android.vtuner.utils.Notifications;
import com.android.vtuner.utils.StorageManager;
import com.bralavio.vtp.VTPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackBaseService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, VTPlayer.MetadataListener {

    /**
     * Holds the replyTo Messenger of each client that sent code 1; add does not check for
     * duplicates, so a client registered twice gets every message twice. Entries leave on code 2
     * or when a send throws RemoteException.
     */
    List<Messenger> clients = new ArrayList<Messenger>();
    /**
     * The handler is created in a field initializer, so messages are handled on the Looper of the
     * thread that constructs the service.
     */
    final Messenger messenger = new Messenger(new IncomingHandler());
    /**
     * Each control method checks or sets this before calling onStateChanged, which reads the field
     * rather than its own argument.
     */
    private PlayerState state = PlayerState.stopped;
    private VTPlayer mPlayer;
    private Notifications notifications;
    /**
     * Updated in place by restoreStation and read by preparePlayback, updateNotification and
     * stationToBundle.
     */
    private StationItem station = new StationItem();

    /**
     * Constant names are sent to clients as strings by stateToBundle, so renaming one changes what
     * clients receive.
     */
    public static enum PlayerState {
        paused, playing, buffering, unableToPlay, stopped, starting;
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notifications = new Notifications(this);
    }

    /***
     * Starts playback if the player is stopped
     */
    public void startPlayback() {
        // Calls in any other state do nothing, so a repeated code-3 message does not start a
        // second preparation.
        if (state == PlayerState.stopped) {
            // Buffering is set and broadcast before prepareAsync, so clients and the notification
            // show buffering while the stream loads.
            state = PlayerState.buffering;
            onStateChanged(state);
            startForeground(Notifications.getNotificationId(),
                    notifications.create());
            AppLog.info("PlaybackBaseService", "player is starting");
            preparePlayback();
        }
    }

    /***
     * Sends a message with the given code to all registered clients
     *
     * @param state message code, 7 for the station, 8 for the player state
     */
    private void notifyClients(int state) {
        // A Message can be queued only once, so this one serves as a template and each client gets
        // its own copy from Message.obtain(msg).
        Message msg = Message.obtain();
        msg.what = state;
        Bundle data = null;
        // Code 8 carries the state bundle and code 7 the station bundle; any other code sends only
        // the what field.
        switch (state) {
        case 8: // MSG_PLAYER_STATE
            data = stateToBundle();
            AppLog.info(
                    "PlaybackBaseService",
                    "Sending message: MSG_PLAYER_STATE; state: "
                            + this.state.name());
            msg.setData(data);
            break;
        case 7: // MSG_STATION
            msg.setData(stationToBundle());
        default:
            break;
        }

        // The list is walked backwards so removing a failed client does not shift entries not yet
        // visited. With three clients, if index 1 fails, the client at index 2 moves to index 1,
        // which has already been sent to.
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                clients.get(i).send(Message.obtain(msg));
            } catch (RemoteException e) {
                e.printStackTrace();
                clients.remove(i);
            }
        }
    }

    /***
     * Resumes a buffering or paused player, or restarts it after a failure
     */
    public void resumePlayback() {
        // From buffering or paused, the existing player is started and the state becomes playing.
        // From unableToPlay, a fresh preparation begins in buffering. In stopped or playing, the
        // state stays the same.
        if (state == PlayerState.buffering || state == PlayerState.paused) {
            if (mPlayer != null) {
                mPlayer.start();
                AppLog.info("PlaybackBaseService", "player is playing");
                state = PlayerState.playing;
            } else {
                Log.e("PlaybackBaseService", "Error, mPlayer is null");
            }
        } else if (state == PlayerState.unableToPlay) {
            state = PlayerState.buffering;
            preparePlayback();
            AppLog.info("PlaybackBaseService", "player is playing");
        }
        // This runs on every branch, so a code-6 message always triggers a state broadcast, even
        // when nothing changed.
        onStateChanged(state);
    }

    /***
     * Called each time the player state is changed to notify the clients
     * watching the player service and to update the notification
     *
     * @param {@link PlayerState}, like PlayerState.paused
     */
    private void onStateChanged(PlayerState state) {
        AppLog.debug("PlaybackBaseService", "player state: " + this.state.name());
        notifyClients(8);
        updateNotification();
    }

    /**
     * Pausing does not check the current state. With no player it logs and returns without a
     * broadcast.
     */
    public void pausePlayback() {
        if (mPlayer == null) {
            Log.e("PlaybackBaseService", "Error, mPlayer is null");
            return;
        }
        mPlayer.pause();
        state = PlayerState.paused;
        onStateChanged(state);
        AppLog.info("PlaybackBaseService", "player is paused");
    }

    public void stopPlayback() {
        // stopForeground(true) also removes the notification. resetPlayer runs before the state
        // becomes stopped because it branches on the current state.
        stopForeground(true);
        resetPlayer();
        state = PlayerState.stopped;
        onStateChanged(state);
        AppLog.info("PlaybackBaseService", "player is stopped");
    }

    private void handleError() {
        // The state is set before resetPlayer, so the player is stopped and reset for reuse rather
        // than released.
        state = PlayerState.unableToPlay;
        resetPlayer();
        AppLog.info("PlaybackBaseService", "player is unable to play");
        onStateChanged(state);
    }

    private void createPlayer() {
        AppLog.debug("PlaybackBaseService", "VTPlayer StartPlayback");
        mPlayer = new VTPlayer();
        // A partial wake lock keeps the CPU running while the screen is off during playback.
        mPlayer.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
    }

    private void preparePlayback() {
        if (mPlayer == null) {
            createPlayer();
        }

        // Listeners are set on every preparation, so both new and reused players report back to
        // this service.
        mPlayer.setMetadataListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnPreparedListener(this);

        String url = station.getStationUrl();
        url = convertUrl(url);

        // With a null URL no data source is set and the state does not change.
        if (url != null) {
            Log.e("PlaybackBaseService", "Converted url : " + url);
            try {
                mPlayer.setDataSource(url);
                // prepareAsync returns before the stream is ready; the outcome arrives through the
                // listeners set above.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.debug("PlaybackBaseService",
                        "VTPlayer setDataSource exception");
                handleError();
            }
        }
    }

    /**
     * While buffering, the player is released and discarded, and the next preparePlayback creates
     * a new one. In other states it is stopped and reset so the same instance can be prepared
     * again.
     */
    private void resetPlayer() {
        if (mPlayer != null) {
            if (state == PlayerState.buffering) {
                releasePlayer();
            } else {
                mPlayer.stop();
                mPlayer.reset();
            }
        }
    }

    private String convertUrl(String stationurl) {
        if (stationurl == null) {
            AppLog.debug("PlaybackBaseService", "convertUrl: stationurl = null");
            return null;
        } else if (stationurl.startsWith("file://")) {
            // file urls are played from the local path
            return stationurl.substring(7);
        } else {
            StringBuilder url = new StringBuilder(stationurl);
            try {
                StorageManager conInfo = StorageManager.getInstance();
                if (url.indexOf("?") == -1) {
                    url.append("?");
                }
                url.append(conInfo.getAppId(this));
                url.append(conInfo.getDeviceId(this));

                int indexKey = url.indexOf("ex45v=")
                        + "ex45v=".length();
                int indexIU = url.indexOf("&id");

                // if URL contains new Session License tag (ex45v=) without
                // assigned License Key
                if (indexIU - indexKey == 0) {
                    // insert current Session Key
                    StringBuilder builderurl = new StringBuilder(url.toString());
                    // The storage manager is refreshed before its session key is read, so the
                    // inserted key is the current one.
                    conInfo.refresh(this);
                    builderurl.insert(indexKey, conInfo.getSessionKey());
                    AppLog.debug("PlaybackBaseService",
                            "Converted url: " + builderurl.toString());
                    return builderurl.toString();
                } else {
                    return url.toString();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppLog.debug("PlaybackBaseService", "Exception " + e);
                return url.toString();
            }
        }
    }

    /**
     * Stop is skipped while buffering, and a failing stop is only logged. The finally block always
     * releases the player and clears the field, so the next preparePlayback creates a new one.
     */
    private void releasePlayer() {
        AppLog.debug("PlaybackBaseService", "VTPlayer StopPlayback");
        try {
            if (mPlayer != null) {
                if (state != PlayerState.buffering) {
                    mPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("PlaybackBaseService", "Stop in illegal state");
        } finally {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Playing, buffering and paused show their own title and ticker with the station name.
     * unableToPlay and stopped remove the notification, and starting has no case, so it leaves the
     * notification unchanged.
     */
    private void updateNotification() {
        switch (state) {
        case playing:
            String ticket = getResources().getString(
                    R.string.playing_status_bar_message_string);
            String title = getResources().getString(
                    R.string.playing_status_message_string);
            notifications.update(title, ticket, station.getName());
            break;
        case buffering:
            title = getResources().getString(
                    R.string.buffering_status_message_string);
            ticket = getResources().getString(
                    R.string.buffering_status_bar_message_string);
            notifications.update(title, ticket, station.getName());
            break;
        case paused:
            ticket = getResources().getString(
                    R.string.paused_status_bar_message_string);
            title = getResources().getString(
                    R.string.paused_status_message_string);
            notifications.update(title, ticket, station.getName());
            break;
        case unableToPlay:
            notifications.cancel();
        case stopped:
            notifications.cancel();
        }
    }

    /**
     * Keys here must match those read in restoreStation exactly, since the two sides exchange the
     * station through code-7 messages.
     */
    private Bundle stationToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("Bookmark", station.getBookmark());
        bundle.putString("Description", station.getDescription());
        bundle.putString("Format", station.getFormat());
        bundle.putString("Location", station.getLocation());
        bundle.putString("Name", station.getName());
        bundle.putString("StationId", station.getStationId());
        bundle.putString("StationLocation",
                station.getStationLocation());
        bundle.putString("StationLogo", station.getStationLogo());
        bundle.putString("StationUrl", station.getStationUrl());
        bundle.putString("WebsiteUrl", station.getWebsiteUrl());
        bundle.putBoolean("hasSchedule", station.getHasSchedule());
        bundle.putBoolean("hasPodcast", station.getHasPodcast());
        bundle.putString("podcastsUrl", station.getPodcastsUrl());
        bundle.putBoolean("isSponsored", station.isSponsored());
        bundle.putString("LogoPl", station.getPlayerLogo());
        bundle.putString("SocialTw", station.getTwitterUrl());
        bundle.putString("SocialFb", station.getFacebookUrl());
        bundle.putBoolean("isShowEpisode", station.isShowEpisode());
        bundle.putString("moreFromNetwork",
                station.getMoreFromNetworkUrl());
        return bundle;
    }

    /**
     * Keys missing from the bundle reset their fields to null or false, so a partial bundle clears
     * the rest of the station.
     */
    private void restoreStation(Bundle bundle) {
        bundle.setClassLoader(getClassLoader());
        station.setBookmark(bundle.getString("Bookmark"));
        station.setDescription(bundle.getString("Description"));
        station.setFormat(bundle.getString("Format"));
        station.setLocation(bundle.getString("Location"));
        station.setName(bundle.getString("Name"));
        station.setStationId(bundle.getString("StationId"));
        station.setStationLocation(bundle
                .getString("StationLocation"));
        station.setStationLogo(bundle.getString("StationLogo"));
        station.setStationUrl(bundle.getString("StationUrl"));
        station.setWebsiteUrl(bundle.getString("WebsiteUrl"));
        station.setHasSchedule(bundle.getBoolean("hasSchedule"));
        station.setHasPodcast(bundle.getBoolean("hasPodcast"));
        station.setPodcastsUrl(bundle.getString("podcastsUrl"));
        station.setSponsored(bundle.getBoolean("isSponsored"));
        station.setPlayerLogo(bundle.getString("LogoPl"));
        station.setTwitterUrl(bundle.getString("SocialTw"));
        station.setFacebookUrl(bundle.getString("SocialFb"));
        station.setShowEpisode(bundle.getBoolean("isShowEpisode"));
        station.setMoreFromNetworkUrl(bundle
                .getString("moreFromNetwork"));
    }

    private Bundle stateToBundle() {
        Bundle data = new Bundle();
        // The key is the enum's fully qualified class name and the value the constant's name, so a
        // client can rebuild the state with PlayerState.valueOf.
        data.putString(PlayerState.class.getName(), state.name());
        return data;
    }

    class IncomingHandler extends Handler { // Handler of incoming messages from
                                            // clients.
        @Override
        public void handleMessage(Message msg) {
            // Codes 3 to 6 map to start, stop, pause and resume. Code 8 and code 9 replies go to
            // every registered client, not only the sender; code 9 is answered with code 7 and the
            // station bundle. Unknown codes go to the base Handler.
            switch (msg.what) {
            case 1:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_REGISTER_CLIENT");
                clients.add(msg.replyTo);
                break;
            case 2:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_UNREGISTER_CLIENT");
                clients.remove(msg.replyTo);
                break;
            case 3:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_START_PLAYBACK");
                startPlayback();
                break;
            case 4:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_STOP_PLAYBACK");
                stopPlayback();
                break;
            case 5:
                AppLog.info("PlaybackBaseService", "Message received: MSG_PAUSE");
                pausePlayback();
                break;
            case 6:
                AppLog.info("PlaybackBaseService", "Message received: MSG_PLAY");
                resumePlayback();
                break;
            case 7:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_STATION");
                restoreStation(msg.getData());
                AppLog.info("PlaybackBaseService",
                        "Station received: " + station);
                break;
            case 8:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_PLAYER_STATE");
                notifyClients(8);
                break;
            case 9:
                AppLog.info("PlaybackBaseService",
                        "Message received: MSG_GET_STATION");
                notifyClients(7);
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

}
