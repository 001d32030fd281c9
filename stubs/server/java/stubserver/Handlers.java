// Part of the backend stand-in: the table of service methods. Each part of the app registers the
// handlers its jobs call here.
package stubserver;

final class Handlers {
    private Handlers() {
    }

    static void registerAll(BackendServer server) {
        TrainHandlers.register(server);
        TrainViewHandlers.register(server);
        TrainScreenHandlers.register(server);
        TrainOrderDetailHandlers.register(server);
        TrainFixHandlers.register(server);
        TrainRobHandlers.register(server);
        TrainRob2Handlers.register(server);
        KyfwHandlers.register(server);
        ArkTicketHandlers.register(server);
        ShipHotelHandlers.register(server);
        FlightHandlers.register(server);
        FlightScreenHandlers.register(server);
        Flight2Handlers.register(server);
        FlightMonitorHandlers.register(server);
        BaseHandlers.register(server);
        BusOrderHandlers.register(server);
        BusAppHandlers.register(server);
        BusHomeHandlers.register(server);
        BusArkHandlers.register(server);
        ArkConfigHandlers.register(server);
        ArkHandlers.register(server);
        ArkBusOrderHandlers.register(server);
        AppExtraHandlers.register(server);
        HomeHandlers.register(server);
        HomeFeedHandlers.register(server);
        HotelHandlers.register(server);
        HotelGroupHandlers.register(server);
        PayHandlers.register(server);
        TrainAgentHandlers.register(server);
        FlightPendingHandlers.register(server);
        PayAdHandlers.register(server);
        TrainMergeRobHandlers.register(server);
        FlightRoundHandlers.register(server);
    }
}
