// Stand-in for the house-ads server, an ad service that is not rebuilt here: it serves the files
// of a folder by the path of each request, with the JDK's HTTP server. A client that uses it as
// its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=its port) gets FOLDER/ninja/configs.json
// for http://houseads.example/ninja/configs.json.
package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HouseAdsServer {
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public HouseAdsServer(File folder, int port) throws IOException {
        server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),port),0);
        server.createContext("/",exchange -> {
            File file=new File(folder,exchange.getRequestURI().getPath());
            if (file.isFile()){
                byte[] body=Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200,body.length);
                exchange.getResponseBody().write(body);
            }else{
                exchange.sendResponseHeaders(404,-1);
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort(){
        return server.getAddress().getPort();
    }

    public void stop(){
        server.stop(0);
    }

    /** java stubs/houseads/HouseAdsServer.java [folder] [port] */
    public static void main(String[] args) throws IOException {
        HouseAdsServer server=new HouseAdsServer(new File(args.length>0?args[0]:"stubs/houseads"),
                args.length>1?Integer.parseInt(args[1]):8080);
        System.out.println("House-ads stand-in on 127.0.0.1:"+server.getPort());
    }
}
