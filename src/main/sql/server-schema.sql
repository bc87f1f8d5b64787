-- Head-office server schema: the tables Storelist reads and the survey records that the phone sends.
CREATE TABLE tbl_Branch (BranchCode TEXT PRIMARY KEY, BranchName TEXT);
CREATE TABLE tbl_Channel (ChannelCode TEXT PRIMARY KEY, ChannelName TEXT);
CREATE TABLE tbl_Retailer (CustomerCode TEXT PRIMARY KEY, CustomerName TEXT, ChannelCode TEXT, BranchCode TEXT,
    DSECode TEXT, RouteNo TEXT, Status TEXT);
CREATE TABLE tbl_RetailerDetails (RetailerName TEXT, RetailerCodeID TEXT, RetailerBranchID TEXT, DSEID TEXT, Hotspot TEXT,
    Behindcc TEXT, Eyelevel TEXT, Stock TEXT, Rightorder TEXT, ContRacks TEXT, Reason TEXT, Gillette TEXT, OralB TEXT,
    Vicks TEXT, Ambipur TEXT, Venus TEXT, Location TEXT, Frontage TEXT, OralbVicks TEXT, AmbipurVenus TEXT, Channel TEXT);
