-- Stand-in per lo schema Oracle di sicurezza (utente ...SCRY con il package pkg_if_scry_e), usato solo dai
-- test: script H2 che standin.ScryDriver esegue per ogni connessione jdbc:scry:<questo file>.

-- coppia utente/password accettata dalla connessione
create table logon (username varchar(30), password varchar(30));
insert into logon values ('SICUREZZA', 'Pwd.Scry1');

create table all_users (username varchar(30));
insert into all_users values ('SYSTEM'), ('ESERCIZIOSCRY'), ('ANAGRAFE');

-- f_get_user, f_get_username, f_get_tipo
create table utenti (username varchar(30), nome_completo varchar(80), tipo varchar(10));
insert into utenti values ('MROSSI', 'Mario Rossi', 'INT'), ('GBIANCHI', 'Giulia Bianchi', 'EST');

-- f_get_appl_abil
create table abilitazioni (username varchar(30), applicazione varchar(30), abilitazione varchar(10));
insert into abilitazioni values ('MROSSI', 'CONTABILITA', 'W'), ('MROSSI', 'SENZAPARAMETRI', 'R'),
  ('GBIANCHI', 'CONTABILITA', 'R');

-- pr_get_pde_list
create table pde (username varchar(30), age varchar(5), s_age varchar(5), fil varchar(5), pde varchar(5));
insert into pde values ('MROSSI', '01', '001', 'F1', 'P1'), ('MROSSI', '02', '002', 'F2', 'P2'),
  ('GBIANCHI', '03', '003', 'F3', 'P3');

-- pr_get_session_param
create table session_param (applicazione varchar(30), xtt_tag varchar(30), xtt_text varchar(200));
insert into session_param values ('CONTABILITA', 'LOGONUSERNAME', 'conta'),
  ('CONTABILITA', 'LOGONPASSWORD', 'Pwd.Conta2'),
  ('CONTABILITA', 'LOGONDATABASE', 'DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=dbconta.corpnet.example)(PORT=1522))(CONNECT_DATA=(SID=CONTA)(SERVER=DEDICATED)))');
