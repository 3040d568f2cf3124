INSERT INTO ZWMCONTINENT (Id, ZNAME) VALUES (1, 'Europe');
INSERT INTO ZWMCOUNTRY (Id, ZNAME, ZCODE, ZCONTINENT) VALUES
    (1, 'Austria', 'AT', 1), (2, 'France', 'FR', 1), (3, 'Germany', 'DE', 1),
    (4, 'Netherlands', 'NL', 1), (5, 'Spain', 'ES', 1), (6, 'United Kingdom', 'GB', 1);
INSERT INTO ZWMCITY (Id, ZNAME, ZCODE, ZCOUNTRY) VALUES
    (1, 'Vienna', 'VIE', 1), (2, 'Paris', 'PAR', 2), (3, 'Lyon', 'LYS', 2),
    (4, 'Berlin', 'BER', 3), (5, 'Munich', 'MUC', 3), (6, 'Hamburg', 'HAM', 3),
    (7, 'Amsterdam', 'AMS', 4), (8, 'Rotterdam', 'RTM', 4),
    (9, 'Madrid', 'MAD', 5), (10, 'Barcelona', 'BCN', 5), (11, 'London', 'LON', 6);
