/*
 * Builds and wires one stage's playback parts around a shared StageComponents, and turns AirPlay
 * connection callbacks into processor commands. The constructor creates the command processor
 * first, then the volume manager, buffer, transmitter, render hub, connection registry and model
 * listener, and starts the transmitter, render hub and optional expiry trigger thread; it then
 * opens the native output session if the configuration has one and finally attaches the listener
 * to the stage. Callbacks from each AirplayConnection come back here and are mostly forwarded to
 * the processor's queued methods, while connectStageDevices does the initial connect pass over the
 * stage's devices.
 */
package com.melririx.player.stage;

import android.content.Context;

import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.scheduler.VolumeTaskSink;
import com.melririx.airplay.core.scheduler.volume.VolumeTaskScheduler;
import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.channel.Mixer;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.SpeakerUtils;
import com.melririx.player.events.ValueHolder;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.devices.airplay.AirplayConnection;
import com.melririx.player.devices.airplay.AirplayConnectionCallbacks;
import com.melririx.player.netcheck.NetworkWatchdog;
import com.melririx.player.render.BufferStream;
import com.melririx.player.render.FrameSink;
import com.melririx.player.render.Lifecycle;
import com.melririx.player.render.RenderHub;
import com.melririx.player.render.impl.BufferController;
import com.melririx.player.render.impl.PlaybackTransmitter;
import com.melririx.player.render.impl.RenderHubImpl;
import com.melririx.player.handlers.HandlerFactory;
import com.melririx.player.playback.resolve.mediastore.MediaStoreResolver;
import com.melririx.player.core.stage.purchase.PurchaseExpiryMonitor;
import com.melririx.player.volume.VolumeManager;
import com.melririx.player.volume.VolumeManagerFactory;
import com.melririx.player.volume.VolumeProcessor;
import com.melririx.player.playback.stagecontroller.IStageControllerEventListener;
import com.melririx.airplay.sink.AirplaySessionFactory;
import com.melririx.util2.Checks;
import com.melririx.util.thread.FrequencyTrigger;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageController implements AirplayConnectionCallbacks, FrameSink
{
	private static boolean initialized = false;
	private static final Logger log = LoggerFactory.getLogger(StageController.class);

	// all components in this stage
	private StageComponents components;

	private AirSuiteModel player;
	StageCommandProcessor commandProcessor;

	List<IStageControllerEventListener> stageListeners;

	private VolumeManager speakerGroup;
	BufferStream timeline;
	RenderHub mediaSession;
	Lifecycle transmitter;
	private VolumeProcessor volumeProcessor;
	private ConnectionManagers connectionManagers;
	StageListener stageListener;
	NetworkWatchdog networkWatchdog;
	FrequencyTrigger nativeWorker;
	VolumeTaskSink volumeTaskSink;
	private MediaStoreResolver sourceResolver;

	public StageController(AirSuiteModel player, Context context, boolean trigger, PasswordProvider passwordProvider)
	{
		Checks.requireNotNull(player);

		// Components are filled before the processor exists because its constructor registers
		// itself into them and the handler factory gets the same object.
		this.components = new StageComponents();
		this.components.setStageController(this);
		this.components.setStageEventSource(this);
		this.components.setPasswordProvider(passwordProvider);
		this.components.setContext(context);

		this.player = player;
		this.components.setPlayer(player);

		commandProcessor = new StageCommandProcessor(components);
		// Hands the processor to the player and a HandlerFactory to the ValueHolder before the
		// other parts exist; they see later additions because the components object is shared by
		// reference.
		registerCommandProcessor();

		if (!isInitialized())
		{
			SpeakerUtils.resetItems(components.getStage());
		}

		stageListeners = new ArrayList<IStageControllerEventListener>();

		speakerGroup = VolumeManagerFactory.create();
		this.components.setSpeakerGroup(speakerGroup);

		// create and wire all stage components
		timeline = new BufferController();
		this.components.setTimeline(timeline);

		// The transmitter and render hub are started as soon as they are built, before connections
		// or the listener exist.
		transmitter = new PlaybackTransmitter(components);
		transmitter.start();

		mediaSession = new RenderHubImpl(components);
		mediaSession.start();

		volumeProcessor = new VolumeProcessor(components);

		// This controller is the callback target for every AirplayConnection the registry creates.
		connectionManagers = new ConnectionManagers(this, components);
		components.setConnectionManagers(connectionManagers);

		// The listener needs the processor, so it is built after it; it is only attached to the
		// stage at the end of the constructor.
		stageListener = new StageListener(commandProcessor, getStage());
		components.setStageListener(stageListener);

		networkWatchdog = new NetworkWatchdog(components);

		if (trigger)
		{
			PurchaseExpiryMonitor tsh = new PurchaseExpiryMonitor(components);
			// 5 * 60 * 1000 ms is 300000 ms, five minutes.
			tsh.setTimeoutMillis(5 * 60 * 1000L);

		    nativeWorker = new FrequencyTrigger(1.0, tsh, "StageControllerTrigger");
			// Thread.MIN_PRIORITY + 1 is 2, just above the lowest priority.
			nativeWorker.setPriority(Thread.MIN_PRIORITY + 1);
			nativeWorker.start();

			components.setStageTrigger(tsh);
		}

		volumeTaskSink = new VolumeTaskScheduler();
		components.setVolumeTaskSink(volumeTaskSink);

		sourceResolver = new MediaStoreResolver(player, context);
		components.setSourceResolver(sourceResolver);

		// connectNativeOutput needs speakerGroup and mediaSession, both created above.
		NativeOutputDevice device = player.getConfiguration().getDevices().getNativeOutputDevice();
		if (device != null)
			connectNativeOutput();
		else
			log.debug("No native output device found - will not create native output session.");

		attachStageListener();
	}

	public void updateContext(Context context)
	{
		// Updates both the resolver and the shared components so handlers and the resolver see the
		// same context.
		this.sourceResolver.setContext(context);
		this.components.setContext(context);
	}

	public void connectNativeOutput()
	{
		NativeOutputDevice device = player.getConfiguration().getDevices().getNativeOutputDevice();
		// Fetches the native device's mixer from the volume manager and registers a new session
		// for it with the render hub; needs a native output device to be configured.
		Mixer mixer = speakerGroup.getItemMixer(device);
		AirplaySessionFactory factory = new AirplaySessionFactory();
		Session session = factory.create(device);
		mediaSession.addSession(session, device, mixer);
	}

	private void registerCommandProcessor()
	{
		player.setOperationProcessor(commandProcessor);
		ValueHolder.getInstance().setValue(new HandlerFactory(components));
	}

	public void connectStageDevices()
	{
		List<DeviceInArea> deviceInAreas = getStage().getDevices();
		for (DeviceInArea d : deviceInAreas)
		{
			// Non-speaker devices keep both flags true and are connected; for a speaker, its
			// airport decides. Example: switched on but unavailable while the stage waits for
			// availability, the device is skipped now and connected later when its available
			// property changes.
			boolean advertised = true;
			boolean available = true;

			if (d.getDevice() instanceof SpeakerModel)
			{
				SpeakerModel model = (SpeakerModel) d.getDevice();
				AirportDevice ad = (AirportDevice) model.getDrivenBy();
				advertised = ad.isSwitchedOn();
				available = ad.isAvailable();
			}
			if (advertised)
			{
				if (available || !getStage().isConnectWhenAvailable())
					commandProcessor.connectDeviceInArea(getStage(), d);
			}
			// Listeners are attached for every device, connected or not, so later switchedOn,
			// available and volume changes reach the StageListener.
			stageListener.attachDeviceInArea(d);
		}
	}

	private void attachStageListener()
	{
		getStage().addListener(this.stageListener);
	}

	private Stage getStage()
	{
		return (Stage) player.getStages().getStages().get(0);
	}

	// ---------------------------------------------
	// AirplayConnectionCallbacks
	@Override
	public void onConnecting(AirplayConnection connectionManager, AirportDevice airport)
	{
		commandProcessor.connectAirport(airport);
	}

	@Override
	public void onConnected(AirplayConnection connectionManager, AirportDevice airport, Session session)
	{
		commandProcessor.connectAirportWithDescriptor(airport, session);
	}

	@Override
	public void onConnectFailed(AirplayConnection connectionManager, AirportDevice airport, Exception e)
	{
		// The message stays "(unknown)" when no exception is given.
		String msg = "(unknown)";
		if (e != null)
			msg = e.getMessage();

		// Airports on a TestLabNetwork fail silently: nothing is logged and their state is not
		// updated.
		if (airport.getWlan() == null || !(airport.getWlan() instanceof TestLabNetwork))
		{
			log.error(String.format("Cannot connect to airport: %s, reason: %s", airport.getHostNameValue(), msg));

			// update the state of the device
			commandProcessor.updateAirportState(airport);
		}
	}

	@Override
	public void onLost(AirplayConnection connectionManager, AirportDevice airport)
	{
		// Detach is queued ahead of the state update.
		commandProcessor.disconnectAirport(airport);

		// update the state of the device
		commandProcessor.updateAirportState(airport);
	}

	@Override
	public void onDisconnecting(AirplayConnection connectionManager, AirportDevice airport)
	{
		commandProcessor.disconnectAirport(airport);
	}

	@Override
	public void onDisconnected(AirplayConnection connectionManager, AirportDevice airport)
	{
		// nothing to be done here
	}

	@Override
	public void onConnectivityFault(Object source, AirportDevice airport, Session channel)
	{
		// Faults from a switched-off airport are dropped; otherwise its connection manager is told
		// the connection was lost, and any exception from that is kept from the caller.
		if (!airport.isSwitchedOn())
		{
			log.debug("Ignore connectivity fault because device is switched off.");
		} else
		{
			try
			{
				log.debug(String.format("Signal connectivity fault for device '%s'.", airport.getHostNameValue()));
				AirplayConnection connectionManager = connectionManagers.getConnectionManager(airport);
				if (connectionManager != null)
					connectionManager.onConnectionLost();
			} catch (Exception e)
			{
				// ignore
			}
		}
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public StageListener getStageListener()
	{
		return stageListener;
	}

	public VolumeManager getSpeakerGroup()
	{
		return speakerGroup;
	}

	public RenderHub getMediaSession()
	{
		return this.mediaSession;
	}
}
