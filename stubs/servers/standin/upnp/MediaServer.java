package standin.upnp;

import com.melririx.upnp.LocalNetworkConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.MusicAlbum;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.MusicTrack;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.util.MimeType;

import standin.radio.StationDirectoryServer;

/**
 * Stand-in of a UPnP MediaServer on 127.0.0.1, for tests and the start command, built on jUPnP: a
 * MediaServer:1 device with jUPnP's ContentDirectory:1 service, announced and found by SSDP (so it
 * needs the network namespace with multicast on lo). It holds a small tree - root, genre folders,
 * albums, tracks whose titles are made from a few words - and answers from it: Browse of an
 * object's metadata or its direct children, paged by StartingIndex and RequestedCount (0 = all);
 * Search under a container for {@code dc:title contains "TEXT"} (any case; containers and
 * tracks). Each track's res is an MP3 served over HTTP under /media/ID (silent frames made by
 * the radio stand-in). It runs on a Jetty server of its own: jUPnP's JettyServletContainer is one
 * per JVM, and the app's control point uses it.
 */
public class MediaServer {

    public static final String FRIENDLY_NAME = "Stand-in Media Server";

    private static final String[] GENRES = {"Jazz", "Rock"};
    private static final String[] ALBUMS = {"Blue Hours", "Night Harbour", "Stone Garden", "Electric Road"};
    private static final String[] ARTISTS = {"The Quiet Four", "Mara Lind", "Iron Bay", "Sol Static"};
    private static final String[] FIRST_WORDS = {"Morning", "Velvet", "Silver", "Distant"};
    private static final String[] SECOND_WORDS = {"Light", "River", "Echo"};
    /** dc:title contains "TEXT", with \" and \\ escaped in TEXT. */
    private static final Pattern TITLE_CONTAINS = Pattern.compile("dc:title\\s+contains\\s+\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** Depth 0 root, 1 genre folder, 2 album, 3 track. */
    static class Node {
        String id;
        Node parent;
        int depth;
        String title;
        String artist;
        List<Node> children = new ArrayList<Node>();
    }

    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private final byte[] mp3 = StationDirectoryServer.mp3();
    private final Server jetty = new Server();
    private volatile int port;
    private final UpnpService upnpService;

    public MediaServer() throws Exception {
        Node root = node(null, "Root", null);
        int track = 0;
        for (int g = 0; g < GENRES.length; g++) {
            Node genre = node(root, GENRES[g], null);
            for (int a = 2 * g; a < 2 * g + 2; a++) {
                Node album = node(genre, ALBUMS[a], ARTISTS[a]);
                for (int t = 0; t < SECOND_WORDS.length; t++, track++) {
                    node(album, FIRST_WORDS[track / SECOND_WORDS.length] + " " + SECOND_WORDS[track % SECOND_WORDS.length], ARTISTS[a]);
                }
            }
        }

        LocalService<AbstractContentDirectoryService> service = new AnnotationLocalServiceBinder().read(AbstractContentDirectoryService.class);
        service.setManager(new DefaultServiceManager<AbstractContentDirectoryService>(service, AbstractContentDirectoryService.class) {
            @Override
            protected AbstractContentDirectoryService createServiceInstance() {
                return new Directory();
            }
        });
        LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())), new UDADeviceType("MediaServer", 1),
                new DeviceDetails(FRIENDLY_NAME, new ManufacturerDetails("Stand-in"), new ModelDetails("MediaServer")), service);

        upnpService = new UpnpServiceImpl(new LocalNetworkConfiguration(InetAddress.getByName("127.0.0.1")) {
            @Override
            public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
                return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new HttpContainer(), networkAddressFactory.getStreamListenPort()));
            }
        });
        upnpService.startup();
        upnpService.getRegistry().addDevice(device);
    }

    public void stop() {
        upnpService.shutdown();
    }

    private Node node(Node parent, String title, String artist) {
        Node node = new Node();
        node.id = String.valueOf(nodes.size());
        node.parent = parent;
        node.depth = parent == null ? 0 : parent.depth + 1;
        node.title = title;
        node.artist = artist;
        if (parent != null) {
            parent.children.add(node);
        }
        nodes.put(node.id, node);
        return node;
    }

    private Object toDidl(Node node) {
        String parentId = node.parent == null ? "-1" : node.parent.id;
        switch (node.depth) {
            case 2:
                return new MusicAlbum(node.id, parentId, node.title, node.artist, node.children.size());
            case 3:
                Res res = new Res(MimeType.valueOf("audio/mpeg"), (long) mp3.length,
                        "http://127.0.0.1:" + port + "/media/" + node.id);
                return new MusicTrack(node.id, parentId, node.title, node.artist, node.parent.title, node.artist, res);
            default:
                return new StorageFolder(node.id, parentId, node.title, null, node.children.size(), null);
        }
    }

    private void collect(Node node, String text, List<Node> matches) {
        for (Node child : node.children) {
            if (child.title.toLowerCase(Locale.ROOT).contains(text)) {
                matches.add(child);
            }
            collect(child, text, matches);
        }
    }

    /** The page of the matches, as DIDL-Lite, with their total. */
    private BrowseResult result(List<Node> matches, long firstResult, long maxResults) throws ContentDirectoryException {
        DIDLContent didl = new DIDLContent();
        int end = maxResults == 0 ? matches.size() : (int) Math.min(matches.size(), firstResult + maxResults);
        for (int i = (int) firstResult; i < end; i++) {
            didl.addObject(toDidl(matches.get(i)));
        }
        try {
            return new BrowseResult(new DIDLParser().generate(didl), Math.max(0, end - firstResult), matches.size());
        } catch (Exception e) {
            throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, e.toString());
        }
    }

    private Node find(String id) throws ContentDirectoryException {
        Node node = nodes.get(id);
        if (node == null) {
            throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT, id);
        }
        return node;
    }

    class Directory extends AbstractContentDirectoryService {
        Directory() {
            super(Arrays.asList("dc:title"), Collections.<String>emptyList());
        }

        /**
         * The filter argument is ignored, so every property of each object is returned, and
         * children come back in tree order. The ContentDirectory Browse action instead limits the
         * returned properties to those named in the filter.
         */
        @Override
        public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult, long maxResults,
                SortCriterion[] orderby) throws ContentDirectoryException {
            Node node = find(objectID);
            return result(browseFlag == BrowseFlag.METADATA ? Collections.singletonList(node) : node.children, firstResult, maxResults);
        }

        /**
         * Only the single form dc:title contains "TEXT" is accepted. Any other criteria fail with
         * an invalid-argument error, including "*" and and/or combinations that ContentDirectory
         * search syntax allows. The filter and orderBy arguments are ignored.
         */
        @Override
        public BrowseResult search(String containerId, String searchCriteria, String filter, long firstResult, long maxResults,
                SortCriterion[] orderBy) throws ContentDirectoryException {
            Node container = find(containerId);
            Matcher matcher = TITLE_CONTAINS.matcher(searchCriteria.trim());
            if (!matcher.matches()) {
                throw new ContentDirectoryException(ErrorCode.ARGUMENT_VALUE_INVALID, "Unsupported search criteria: " + searchCriteria);
            }
            List<Node> matches = new ArrayList<Node>();
            collect(container, matcher.group(1).replaceAll("\\\\(.)", "$1").toLowerCase(Locale.ROOT), matches);
            return result(matches, firstResult, maxResults);
        }
    }

    /** The device's HTTP server: jUPnP's servlet, and the MP3s under /media/. */
    class HttpContainer implements ServletContainerAdapter {
        @Override
        public void setExecutorService(ExecutorService executorService) {
        }

        @Override
        public synchronized int addConnector(String host, int listenPort) throws IOException {
            ServerConnector connector = new ServerConnector(jetty);
            connector.setHost(host);
            connector.setPort(listenPort);
            connector.open();
            jetty.addConnector(connector);
            port = connector.getLocalPort();
            return port;
        }

        @Override
        public synchronized void registerServlet(String contextPath, Servlet servlet) {
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            if (!contextPath.isEmpty()) {
                context.setContextPath(contextPath);
            }
            context.addServlet(new ServletHolder(servlet), "/*");
            context.addServlet(new ServletHolder(new HttpServlet() {
                @Override
                protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    Node node = nodes.get(String.valueOf(request.getPathInfo()).substring(1));
                    if (node == null || node.depth != 3) {
                        response.sendError(HttpServletResponse.SC_NOT_FOUND);
                        return;
                    }
                    response.setContentType("audio/mpeg");
                    response.setContentLength(mp3.length);
                    response.getOutputStream().write(mp3);
                }
            }), "/media/*");
            jetty.setHandler(context);
        }

        @Override
        public synchronized void startIfNotRunning() {
            try {
                if (!jetty.isStarted()) {
                    jetty.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized void stopIfRunning() {
            try {
                jetty.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
